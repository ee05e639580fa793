/*
 * Describes, as Apollo compiled selections, the response shape of a query that reads a catalog's
 * issues connection with full issue detail, publication data and preview. Leaf lists are declared
 * first and passed into their parents through selections(), so the tree runs catalog,
 * issuesConnection, edges, issue, and then publication, properties, tocSettings and preview under
 * each issue. Only catalogSelections is public; every other list is a building block of it.
 * Running it needs the variables appInfo, authorization, deviceInfo, after, filter and first,
 * while the sort order is fixed in the tree itself.
 */
package app.catalog.query

import app.catalog.query2.BooleanType
import app.catalog.query2.CatalogIssuesConnectionType
import app.catalog.query2.CatalogIssuesEdgeType
import app.catalog.query2.CatalogType
import app.catalog.query2.IdType
import app.catalog.query2.IntType
import app.catalog.query2.IssueType2
import app.catalog.query2.PreviewIssueType
import app.catalog.query2.PropertyType
import app.catalog.query2.PublicationType2
import app.catalog.query2.StringType
import app.catalog.query2.TocSettingsType
import catalog.query.CatalogBundleQuery
import catalog.query.PageInfoQuery
import catalog.query.PurchaseFragment
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.raltalor.purple.android.catalog.type.IssueType
import com.raltalor.purple.android.catalog.type.PublicationType
import com.raltalor.purple.android.catalog.type.TocStyle

/**
 * Properties are initialized in textual order when the object is first used, so each list must sit
 * above any list that nests it; moving a child below its parent would hand null to selections()
 * during initialization.
 */
internal object CatalogQuerySelections2 {

    /**
     * Key and value pairs for an issue's properties list; both are non-null strings, so every list
     * element must carry both.
     */
    private val propertyFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "key",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "value",
            type = CompiledNotNullType(StringType.type)
        ).build()
    )

    /**
     * Same key and value shape, but this list feeds the publication's properties rather than the
     * issue's.
     */
    private val keyValueFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "key",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "value",
            type = CompiledNotNullType(StringType.type)
        ).build()
    )

    /**
     * Table of contents settings nested under publication: pageLabelsEnabled is a required boolean
     * and style is typed by TocStyle's compiled type.
     */
    private val tocSettingsFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "pageLabelsEnabled",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "style",
            type = CompiledNotNullType(TocStyle.type)
        ).build()
    )

    /**
     * Publication block nested under each issue; properties is a non-null list of non-null items,
     * so neither the list nor any entry may be null in a valid response, and tocSettings must be
     * present as an object.
     */
    private val publicationFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "name",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "type",
            type = CompiledNotNullType(PublicationType.type)
        ).build(),
        CompiledField.Builder(
            name = "properties",
            type = CompiledNotNullType(CompiledListType(CompiledNotNullType(PropertyType.type)))
        ).selections(keyValueFields).build(),
        CompiledField.Builder(
            name = "tocSettings",
            type = CompiledNotNullType(TocSettingsType.type)
        ).selections(tocSettingsFields).build()
    )

    /**
     * Fields for an issue's preview. __typename comes first so the parser can tell whether the
     * IssueContent fragment applies; its possibleTypes are Issue and PreviewIssue, so a preview
     * typed PreviewIssue gets the bundle fields merged in.
     */
    private val previewIssueFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "version",
            type = CompiledNotNullType(IntType.type)
        ).build(),
        CompiledField.Builder(
            name = "contentLength",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "IssueContent",
            possibleTypes = listOf("Issue", "PreviewIssue")
        ).selections(CatalogBundleQuery.bundleFields).build()
    )

    /**
     * Main issue selection. Only alias, externalIssueId, productId and preview are nullable; each
     * other field is wrapped in CompiledNotNullType. __typename decides the two fragments:
     * PurchaseFragment selections apply only when the type is Issue, while bundle fields apply for
     * Issue or PreviewIssue.
     */
    private val issueFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "version",
            type = CompiledNotNullType(IntType.type)
        ).build(),
        CompiledField.Builder(
            name = "name",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "alias",
            type = StringType.type
        ).build(),
        CompiledField.Builder(
            name = "externalIssueId",
            type = StringType.type
        ).build(),
        CompiledField.Builder(
            name = "type",
            type = CompiledNotNullType(IssueType.type)
        ).build(),
        CompiledField.Builder(
            name = "contentLength",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "publicationDate",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "purchasable",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Issue",
            possibleTypes = listOf("Issue")
        ).selections(PurchaseFragment.selections).build(),
        CompiledField.Builder(
            name = "productId",
            type = StringType.type
        ).build(),
        CompiledField.Builder(
            name = "comingSoon",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "deleteOnLogout",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "forceContentPageShareEnabled",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "contentShareIconDisabled",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "properties",
            type = CompiledNotNullType(CompiledListType(CompiledNotNullType(PropertyType.type)))
        ).selections(propertyFields).build(),
        CompiledField.Builder(
            name = "publicationId",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "publication",
            type = CompiledNotNullType(PublicationType2.type)
        ).selections(publicationFields).build(),
        CompiledField.Builder(
            name = "preview",
            type = PreviewIssueType.type
        ).selections(previewIssueFields).build(),
        CompiledFragment.Builder(
            typeCondition = "IssueContent",
            possibleTypes = listOf("Issue", "PreviewIssue")
        ).selections(CatalogBundleQuery.bundleFields).build()
    )

    /**
     * Each edge carries its cursor and the node, which the alias places under the response key
     * issue instead of node, so parsed data reads issue.
     */
    private val issueEdgeFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "cursor",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "node",
            type = CompiledNotNullType(IssueType2.type)
        ).alias("issue").selections(issueFields).build()
    )

    /**
     * __typename is selected because the Connection fragment names nine possible connection types;
     * when the returned type name is one of them, such as CatalogIssuesConnection, the page fields
     * from PageInfoQuery are merged beside edges.
     */
    private val issuesConnectionFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Connection",
            possibleTypes = listOf(
                "CatalogAppSubscriptionsConnection",
                "CatalogCategoriesConnection",
                "CatalogIssueSearchResultsConnection",
                "CatalogIssuesConnection",
                "CatalogPublicationProductsConnection",
                "CatalogPublicationsConnection",
                "CategoryIssuesConnection",
                "IssueSearchResultPageHitsConnection",
                "PublicationIssuesConnection"
            )
        ).selections(PageInfoQuery.pageFields).build(),
        CompiledField.Builder(
            name = "edges",
            type = CompiledNotNullType(CompiledListType(CompiledNotNullType(CatalogIssuesEdgeType.type)))
        ).selections(issueEdgeFields).build()
    )

    /**
     * after, filter and first come from operation variables, so callers set the start cursor,
     * filter and page size per request; sort is a literal that orders by index ascending and
     * cannot be changed through variables.
     */
    private val issuesConnectionSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "issuesConnection",
            type = CompiledNotNullType(CatalogIssuesConnectionType.type)
        ).arguments(
            listOf(
                CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
                CompiledArgument.Builder("first", CompiledVariable("first")).build(),
                CompiledArgument.Builder(
                    name = "sort",
                    value = listOf(
                        mapOf(
                            "index" to mapOf("direction" to "ASC")
                        )
                    )
                ).build()
            )
        ).selections(issuesConnectionFields).build()
    )

    /**
     * Root and only public selection: catalog takes appInfo, authorization and deviceInfo from
     * variables and holds the issues connection beneath it.
     */
    val catalogSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "catalog",
            type = CompiledNotNullType(CatalogType.type)
        ).arguments(
            listOf(
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build()
            )
        ).selections(issuesConnectionSelections).build()
    )
}

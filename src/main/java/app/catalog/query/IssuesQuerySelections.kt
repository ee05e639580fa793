/*
 * Describes a lighter issues query: per issue it reads identity, version, purchase state, content
 * flag, deletion flag, publication id, and the preview's id and version. The tree nests catalog,
 * issuesConnection, pageInfo and edges, with node renamed issue and edges renamed issueEdges. Page
 * size is fixed at 100 in the tree, so running it needs only appInfo, authorization, deviceInfo,
 * after and filter as variables.
 */
package app.catalog.query

import app.catalog.query2.BooleanType
import app.catalog.query2.CatalogIssuesConnectionType
import app.catalog.query2.CatalogIssuesEdgeType
import app.catalog.query2.CatalogType
import app.catalog.query2.IdType
import app.catalog.query2.IntType
import app.catalog.query2.IssuePurchaseData
import app.catalog.query2.IssueType2
import app.catalog.query2.PageInfoType
import app.catalog.query2.PreviewIssueType
import app.catalog.query2.StringType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.raltalor.purple.android.catalog.type.PurchaseOption

/**
 * Lists are initialized in declaration order, so each child stays above the lists that nest it.
 */
internal object IssuesQuerySelections {

    /**
     * Only hasNextPage is read from pageInfo; together with the edge cursors it tells whether
     * another page exists.
     */
    private val pageInfoFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "hasNextPage",
            type = CompiledNotNullType(BooleanType.type)
        ).build()
    )

    /**
     * purchasedBy is a non-null list of non-null PurchaseOption values, so both purchased and
     * unpurchased issues return a list, which may be empty.
     */
    private val purchaseFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "purchased",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "purchasedBy",
            type = CompiledNotNullType(CompiledListType(CompiledNotNullType(PurchaseOption.type)))
        ).build()
    )

    /**
     * Only the preview's id and version, enough to tell which preview revision exists.
     */
    private val issueIdVersionFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "version",
            type = CompiledNotNullType(IntType.type)
        ).build()
    )

    /**
     * Issue fields; only preview is nullable, and when it is null its id and version are absent as
     * well.
     */
    private val issueFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "version",
            type = CompiledNotNullType(IntType.type)
        ).build(),
        CompiledField.Builder(
            name = "purchasable",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "hasContent",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "purchaseData",
            type = CompiledNotNullType(IssuePurchaseData.type)
        ).selections(purchaseFields).build(),
        CompiledField.Builder(
            name = "deleteOnLogout",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "publicationId",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "preview",
            type = PreviewIssueType.type
        ).selections(issueIdVersionFields).build()
    )

    /**
     * node is aliased to issue, so parsed edges expose issue next to cursor.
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
     * edges is aliased to issueEdges; pageInfo is read as a plain field here, so no __typename or
     * fragment is selected on the connection.
     */
    private val issueConnectionFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "pageInfo",
            type = CompiledNotNullType(PageInfoType.type)
        ).selections(pageInfoFields).build(),
        CompiledField.Builder(
            name = "edges",
            type = CompiledNotNullType(CompiledListType(CompiledNotNullType(CatalogIssuesEdgeType.type)))
        ).alias("issueEdges").selections(issueEdgeFields).build()
    )

    /**
     * first is the literal 100 rather than a variable, so every request asks for up to 100 issues;
     * after and filter still vary per call, and sort is fixed to index ascending.
     */
    private val issuesConnectionSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "issuesConnection",
            type = CompiledNotNullType(CatalogIssuesConnectionType.type)
        ).arguments(
            listOf(
                CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
                CompiledArgument.Builder("first", 100).build(),
                CompiledArgument.Builder(
                    name = "sort",
                    value = listOf(
                        mapOf(
                            "index" to mapOf("direction" to "ASC")
                        )
                    )
                ).build()
            )
        ).selections(issueConnectionFields).build()
    )

    /**
     * Public root: catalog with appInfo, authorization and deviceInfo variables, wrapping the
     * issues connection.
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

/*
 * Builds the compiled selection tree for a paged catalog-categories query in which each category
 * can also carry a page of its issues. The tree runs from the catalog field to
 * categoriesConnection, then to its categoryEdges and each category node. When includeIssues is
 * true, it continues to that category's issuesConnection, with its issueEdges, issue nodes and
 * optional preview. Each level is a private list built from lists declared above it, and only the
 * root leaves the object. Leaf groups come from small local lists (thumbnails, properties) or
 * imported sets (page, issue, purchase and issue version fields).
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import catalog.query.IssueQuery
import catalog.query.IssueVersionQuery
import catalog.query.PageInfoQuery
import catalog.query.PurchaseFragment
import app.catalog.query2.CatalogCategoriesConnectionType
import app.catalog.query2.CatalogCategoriesEdgeType
import app.catalog.query2.CatalogType
import app.catalog.query2.CategoryIssuesConnection
import app.catalog.query2.CategoryIssuesEdge
import app.catalog.query2.CategoryType
import app.catalog.query2.IdType
import app.catalog.query2.IssueType2 as IssueNodeType
import app.catalog.query2.PreviewIssueType
import app.catalog.query2.PropertyType
import app.catalog.query2.StringType
import app.catalog.query2.Thumbnail

/**
 * Initialization runs once, top to bottom, so the private lists appear in reverse nesting order:
 * thumbnails and properties first, catalog last. Moving a list above one it embeds would make it
 * read that list before it is set. Aliases change only the response key. Edges arrive as
 * "categoryEdges" or "issueEdges" and nodes as "category" or "issue", while the field names stay
 * "edges" and "node". Nullability follows the wrappers: notNull().list().notNull() is a required
 * list of required items, while parentId and preview lack notNull and may be null.
 */
object CatalogQuerySelections {
    val catalogSelections: List<CompiledSelection>
        get() {
            // Returns the same shared list on each call. Type conditions rest on __typename, which
            // both connection levels select. The "Connection" fragment's page fields apply only
            // when the returned type is one of its nine listed connection types, for example
            // CategoryIssuesConnection for a category's issues. Each issue node also selects
            // __typename. Both "Issue" fragments match the same type, so issue fields and purchase
            // fields merge into one object. The preview's issue version fields apply only when its
            // __typename is PreviewIssue.
            return CATALOG_SELECTIONS
        }

    /*
    kind
    url
     */
    private val THUMBNAIL_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("kind", StringType.type.notNull())
            .build(),
        CompiledField.Builder("url", StringType.type.notNull())
            .build(),
    )

    /*
    key
    value
     */
    private val PROPERTIES_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("key", StringType.type.notNull())
            .build(),
        CompiledField.Builder("value", StringType.type.notNull())
            .build(),
    )

    /*
    __typename
    ... on PreviewIssue {
        issueVersionFields
    }
     */
    private val PREVIEW_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("__typename", StringType.type.notNull())
            .build(),
        // Inline fragment to select from PreviewIssueType
        CompiledFragment.Builder(
            "PreviewIssue",
            listOf("PreviewIssue")
        )
            .selections(IssueVersionQuery.issueVersionFields)
            .build()
    )

    /*
    __typename
    ... on Issue {
        issueFields
    }
    ... on Issue {
        purchaseSelections
    }
    preview {
        previewSelections
    }
     */
    private val ISSUE_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("__typename", StringType.type.notNull())
            .build(),
        // Inline fragments to select from the Issue type
        CompiledFragment.Builder(
            "Issue",
            listOf(
                "Issue",
            )
        )
            .selections(IssueQuery.issueFields)
            .build(),
        CompiledFragment.Builder(
            "Issue",
            listOf(
                "Issue",
            )
        )
            .selections(PurchaseFragment.selections)
            .build(),
        CompiledField.Builder("preview", PreviewIssueType.type)
            .selections(PREVIEW_SELECTIONS)
            .build(),
    )

    /*
    cursor
    issue: node {
        issueSelections
    }
     */
    private val ISSUE_EDGE_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("cursor", StringType.type.notNull())
            .build(),
        CompiledField.Builder("node", IssueNodeType.type.notNull())
            .alias("issue")
            .selections(ISSUE_SELECTIONS)
            .build(),
    )

    /*
    __typename
    ... on Connection {
        pageFields
    }
    issueEdges: edges {
        issueEdgeSelections
    }
     */
    private val ISSUE_CONNECTION_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("__typename", StringType.type.notNull())
            .build(),
        // Inline fragment to select from Connection sub-types
        CompiledFragment.Builder(
            "Connection",
            listOf(
                "CatalogAppSubscriptionsConnection",
                "CatalogCategoriesConnection",
                "CatalogIssueSearchResultsConnection",
                "CatalogIssuesConnection",
                "CatalogPublicationProductsConnection",
                "CatalogPublicationsConnection",
                "CategoryIssuesConnection",
                "IssueSearchResultPageHitsConnection",
                "PublicationIssuesConnection",
            )
        )
            .selections(PageInfoQuery.pageFields)
            .build(),
        // select the edges list from the Connection
        CompiledField.Builder(
            "edges",
            CategoryIssuesEdge.type.notNull().list().notNull()
        )
            .alias("issueEdges")
            .selections(ISSUE_EDGE_SELECTIONS)
            .build(),
    )

    /*
    id
    name
    parentId
    thumbnails {
        thumbnailSelections
    }
    properties {
        propertySelections
    }
    issuesConnection(
        after: $issueAfter
        filter: $issueFilter
        first: $issueFirst
        sort: $issueComparators
    ) @include(if: $includeIssues) {
        issueConnectionSelections
    }
     */
    private val CATEGORY_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("id", IdType.type.notNull())
            .build(),
        CompiledField.Builder("name", StringType.type.notNull())
            .build(),
        CompiledField.Builder("parentId", IdType.type)
            .build(),
        CompiledField.Builder("thumbnails", Thumbnail.type.notNull().list().notNull())
            .selections(THUMBNAIL_SELECTIONS)
            .build(),
        CompiledField.Builder("properties", PropertyType.type.notNull().list().notNull())
            .selections(PROPERTIES_SELECTIONS)
            .build(),
        CompiledField.Builder("issuesConnection", CategoryIssuesConnection.type.notNull())
            .condition(listOf(CompiledCondition("includeIssues", false)))
            .arguments(
                listOf(
                    CompiledArgument.Builder("after", CompiledVariable("issueAfter")).build(),
                    CompiledArgument.Builder("filter", CompiledVariable("issueFilter")).build(),
                    CompiledArgument.Builder("first", CompiledVariable("issueFirst")).build(),
                    CompiledArgument.Builder("sort", CompiledVariable("issueComparators")).build(),
                )
            )
            .selections(ISSUE_CONNECTION_SELECTIONS)
            .build(),
    )

    /*
    cursor
    category: node {
        categorySelections
    }
     */
    private val CATEGORY_EDGE_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("cursor", StringType.type.notNull())
            .build(),
        CompiledField.Builder("node", CategoryType.type.notNull())
            .alias("category")
            .selections(CATEGORY_SELECTIONS)
            .build()
    )

    /*
    __typename
    ... on Connection {
        pageFields
    }
    categoryEdges: edges {
        categoryEdgeSelections
    }
     */
    private val CATEGORY_CONNECTION_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("__typename", StringType.type.notNull())
            .build(),
        // Inline fragment to select from Connection sub-types
        CompiledFragment.Builder(
            "Connection",
            listOf(
                "CatalogAppSubscriptionsConnection",
                "CatalogCategoriesConnection",
                "CatalogIssueSearchResultsConnection",
                "CatalogIssuesConnection",
                "CatalogPublicationProductsConnection",
                "CatalogPublicationsConnection",
                "CategoryIssuesConnection",
                "IssueSearchResultPageHitsConnection",
                "PublicationIssuesConnection",
            )
        )
            .selections(PageInfoQuery.pageFields)
            .build(),
        // Select the edges list from Connection
        CompiledField.Builder(
            "edges",
            CatalogCategoriesEdgeType.type.notNull().list().notNull()
        )
            .alias("categoryEdges")
            .selections(CATEGORY_EDGE_SELECTIONS)
            .build()
    )

    /*
    categoriesConnection(
      after: $after
      filter: $filter
      first: $first
      sort: $sort
    ) {
      categoryConnectionSelections
    }
     */
    private val CATEGORIES_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("categoriesConnection", CatalogCategoriesConnectionType.type.notNull())
            .arguments(
                listOf(
                    CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                    CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
                    CompiledArgument.Builder("first", CompiledVariable("first")).build(),
                    CompiledArgument.Builder("sort", CompiledVariable("sort")).build(),
                )
            )
            .selections(CATEGORY_CONNECTION_SELECTIONS)
            .build()
    )

    /*
    catalog(
      appInfo: $appInfo
      authorization: $authorization
      deviceInfo: $deviceInfo
    ) {
      categoriesConnectionSelections
    }
     */
    private val CATALOG_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("catalog", CatalogType.type.notNull())
            .arguments(
                listOf(
                    CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                    CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                    CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
                )
            )
            .selections(CATEGORIES_SELECTIONS)
            .build()
    )

}

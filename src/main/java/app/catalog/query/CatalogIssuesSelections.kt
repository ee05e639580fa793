/*
 * Describes, as an Apollo compiled selection tree, a catalog query that reads one page of the
 * catalog's issues connection as preview data. The lists are built from the inside out. The
 * preview content list sits inside the issuesConnection field, which sits inside the catalog
 * field. Only that outermost list is exposed.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import catalog.query.PreviewIssueConnection
import app.catalog.query2.CatalogIssuesConnectionType
import app.catalog.query2.CatalogType
import app.catalog.query2.StringType

/**
 * Each private list is initialized once, in declaration order, the first time the object is used.
 * A list must therefore stay below any list it nests; otherwise it would read that list before it
 * is set.
 */
object CatalogIssuesSelections {
    /**
     * The operation must define the variables appInfo, authorization, deviceInfo, after, filter,
     * first and issueComparators, because the sort argument reads $issueComparators. The imported
     * preview selections are applied only when the returned __typename is CatalogIssuesConnection.
     */
    val catalogSelections: List<CompiledSelection>
        get() {
            // Returns the one shared list built at initialization; nothing is rebuilt per call.
            return CATALOG_SELECTIONS
        }

    /*
    __typename
    ... on CatalogIssuesConnection {
      PreviewIssueConnectionSelections
    }
     */
    private val PREVIEW_CONTENT_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("__typename", StringType.type.notNull())
            .build(),
        CompiledFragment.Builder("CatalogIssuesConnection", listOf("CatalogIssuesConnection"))
            .selections(PreviewIssueConnection.selections)
            .build(),
    )

    /*
    issuesConnection(
      after: $after
      filter: $filter
      first: $first
      sort: $issueComparators
    ) {
      PreviewContentSelections
    }
     */
    private val ISSUE_CONNECTION_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("issuesConnection", CatalogIssuesConnectionType.type.notNull())
            .arguments(listOf(
                CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
                CompiledArgument.Builder("first", CompiledVariable("first")).build(),
                CompiledArgument.Builder("sort", CompiledVariable("issueComparators")).build(),
            ))
            .selections(PREVIEW_CONTENT_SELECTIONS)
            .build()
    )

    /*
    catalog(
      appInfo: $appInfo
      authorization: $authorization
      deviceInfo: $deviceInfo
    ) {
      issueConnectionSelections
    }
     */
    private val CATALOG_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("catalog", CatalogType.type.notNull())
            .arguments(listOf(
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
            ))
            .selections(ISSUE_CONNECTION_SELECTIONS)
            .build()
    )
}

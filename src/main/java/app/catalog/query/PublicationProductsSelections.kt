/*
 * Describes a paged catalog query for publication products. The catalog field leads to
 * publicationProductsConnection, which holds a __typename and an inline fragment whose selections
 * are imported. Only the root list is exposed, and the private lists are set in declaration order,
 * innermost first.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import catalog.query.PublicationProductConnection
import app.catalog.query2.CatalogPublicationProductsConnectionType
import app.catalog.query2.CatalogType
import app.catalog.query2.StringType

/**
 * Besides the catalog's appInfo, authorization and deviceInfo, five variables drive the
 * connection: after and first for paging, filter, maxUnlockableIssues and unlockableIssuesFilter.
 * Each argument reads the variable of the same name and passes it through unchanged.
 */
object PublicationProductsSelections {
    /**
     * The selections from PublicationProductConnection.selectionsList apply only when the returned
     * __typename is CatalogPublicationProductsConnection. CatalogSubscriptionsSelections embeds
     * the same imported set, so changing it changes both queries.
     */
    val catalogSelections: List<CompiledSelection>
        get() {
            // Returns the shared list. The two listOf calls without a type argument infer their
            // element type as CompiledField, which List's covariance lets pass as
            // List<CompiledSelection>.
            return CATALOG_SELECTIONS
        }

    /*
    __typename
    ... on CatalogPublicationProductsConnection {
      PublicationProductConnectionSelections
    }
     */
    private val PUBLICATION_PRODUCTS_TYPENAME_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("__typename", StringType.type.notNull())
            .build(),
        CompiledFragment.Builder(
            "CatalogPublicationProductsConnection",
            listOf("CatalogPublicationProductsConnection")
        )
            .selections(PublicationProductConnection.selectionsList)
            .build(),
    )

    /*
    publicationProductsConnection(
      after: $after
      filter: $filter
      first: $first
      maxUnlockableIssues: $maxUnlockableIssues
      unlockableIssuesFilter: $unlockableIssuesFilter
    ) {
      publicationProductsTypenameSelections
    }
     */
    private val PUBLICATION_PRODUCTS_CONNECTION_SELECTIONS = listOf(
        CompiledField.Builder("publicationProductsConnection", CatalogPublicationProductsConnectionType.type.notNull())
            .arguments(
                listOf(
                    CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                    CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
                    CompiledArgument.Builder("first", CompiledVariable("first")).build(),
                    CompiledArgument.Builder("maxUnlockableIssues", CompiledVariable("maxUnlockableIssues")).build(),
                    CompiledArgument.Builder("unlockableIssuesFilter", CompiledVariable("unlockableIssuesFilter")).build(),
                )
            )
            .selections(PUBLICATION_PRODUCTS_TYPENAME_SELECTIONS)
            .build(),
    )

    /*
    catalog(
      appInfo: $appInfo
      authorization: $authorization
      deviceInfo: $deviceInfo
    ) {
      publicationProductsConnectionSelections
    }
     */
    private val CATALOG_SELECTIONS = listOf(
        CompiledField.Builder("catalog", CatalogType.type.notNull())
            .arguments(
                listOf(
                    CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                    CompiledArgument.Builder("authorization", CompiledVariable("authorization"))
                        .build(),
                    CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
                )
            )
            .selections(PUBLICATION_PRODUCTS_CONNECTION_SELECTIONS)
            .build()
    )
}

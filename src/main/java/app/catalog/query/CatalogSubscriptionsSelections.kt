/*
 * Describes a catalog query that, for one product, fetches three connections side by side: its
 * issues, its app subscriptions and its publication products. All three share the catalog field's
 * appInfo, authorization and deviceInfo variables and a single $productId. Each connection's body
 * is a __typename plus an inline fragment that pulls in an imported selection set. Only the
 * catalog list leaves the object.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import catalog.query.PreviewIssueConnection
import catalog.query.PublicationProductConnection
import catalog.query.SubscriptionsConnectionQuery
import app.catalog.query2.CatalogAppSubscriptionsConnectionType as AppSubscriptionsConnectionType
import app.catalog.query2.CatalogIssuesConnectionType
import app.catalog.query2.CatalogPublicationProductsConnectionType
import app.catalog.query2.CatalogType
import app.catalog.query2.StringType

/**
 * Lists are initialized once, in declaration order. The three typename lists must stay above
 * CONNECTIONS_SELECTIONS, and that list must stay above CATALOG_SELECTIONS; placing a list before
 * one it nests would make it read an unset value. CONNECTIONS_SELECTIONS and CATALOG_SELECTIONS
 * call listOf without a type argument, so their element type is inferred as CompiledField. The
 * result still fits List<CompiledSelection> because List is covariant.
 */
object CatalogSubscriptionsSelections {
    /**
     * The filter argument is a literal object, { productId: { value: $productId } }, written as
     * nested maps with the variable at the leaf. If productId is "p1", all three connections are
     * filtered by that same "p1". The aliases issues, subscriptions and publicationProducts give
     * each connection its own response key. Each fragment applies only when the returned
     * __typename matches the single type it lists.
     */
    val catalogSelections: List<CompiledSelection>
        get() {
            // Returns the one shared list built at initialization. No after or first argument is
            // sent to any of the three connections.
            return CATALOG_SELECTIONS
        }

    /*
    __typename
    ... on CatalogIssuesConnection {
      PreviewIssueConnectionSelections
    }
     */
    private val ISSUES_TYPENAME_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("__typename", StringType.type.notNull())
            .build(),
        CompiledFragment.Builder("CatalogIssuesConnection", listOf("CatalogIssuesConnection"))
            .selections(PreviewIssueConnection.selections)
            .build(),
    )

    /*
    __typename
    ... on CatalogAppSubscriptionsConnection {
      subscriptionsConnectionQuerySelections
    }
     */
    private val SUBSCRIPTIONS_TYPENAME_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("__typename", StringType.type.notNull())
            .build(),
        CompiledFragment.Builder(
            "CatalogAppSubscriptionsConnection",
            listOf("CatalogAppSubscriptionsConnection")
        )
            .selections(SubscriptionsConnectionQuery.connectionFields)
            .build(),
    )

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
    issues: issuesConnection(
      filter: {
        productId: { value: $productId }
      }
    ) {
      issuesTypenameSelections
    }
    subscriptions: subscriptionsConnection(
      filter: {
        productId: { value: $productId }
      }
    ) {
      subscriptionsTypenameSelections
    }
    publicationProducts: publicationProductsConnection(
      filter: {
        productId: { value: $productId }
      }
    ) {
      publicationProductsTypenameSelections
    }
     */
    private val CONNECTIONS_SELECTIONS = listOf(
        CompiledField.Builder("issuesConnection", CatalogIssuesConnectionType.type.notNull())
            .alias("issues")
            .arguments(
                listOf(
                    CompiledArgument.Builder(
                        "filter", mapOf(
                            "productId" to mapOf("value" to CompiledVariable("productId"))
                        ),
                    ).build()
                )
            )
            .selections(ISSUES_TYPENAME_SELECTIONS)
            .build(),
        CompiledField.Builder("subscriptionsConnection", AppSubscriptionsConnectionType.type.notNull())
            .alias("subscriptions")
            .arguments(
                listOf(
                    CompiledArgument.Builder(
                        "filter", mapOf(
                            "productId" to mapOf("value" to CompiledVariable("productId"))
                        )
                    ).build()
                )
            )
            .selections(SUBSCRIPTIONS_TYPENAME_SELECTIONS)
            .build(),
        CompiledField.Builder("publicationProductsConnection", CatalogPublicationProductsConnectionType.type.notNull())
            .alias("publicationProducts")
            .arguments(
                listOf(
                    CompiledArgument.Builder(
                        "filter", mapOf(
                            "productId" to mapOf("value" to CompiledVariable("productId"))
                        )
                    ).build()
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
      connectionsSelections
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
            .selections(CONNECTIONS_SELECTIONS)
            .build()
    )
}

/*
 * Assembles the compiled selection for a paged connection of app subscriptions in four nested
 * levels: connection, edge, node and publication subscription. The connection holds __typename, a
 * paging fragment and edges; each edge holds a cursor and a node; each node holds __typename, an
 * AppSubscription fragment and its publication subscriptions. The init block builds these levels
 * from the innermost outward, because each list is passed to selections() of the level built after
 * it. It pulls in AppSubscriptionQuery.subscriptionFields and PageInfoQuery.pageFields, which
 * initializes those objects on first use.
 */
package catalog.query

import app.catalog.query2.AppSubscription
import app.catalog.query2.BooleanType
import app.catalog.query2.CatalogAppSubscriptionsEdgeType
import app.catalog.query2.IdType
import app.catalog.query2.PublicationSubscriptionType
import app.catalog.query2.PublicationType2
import app.catalog.query2.StringType
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

object SubscriptionsConnectionQuery {

    val connectionFields: List<CompiledSelection>

    /**
     * Unrelated to AppSubscriptionQuery.subscriptionFields despite the shared name; this list is
     * the sub-selection for publicationSubscriptions.
     */
    private val subscriptionFields: List<CompiledSelection>
    private val nodeFields: List<CompiledSelection>
    private val edgeFields: List<CompiledSelection>

    /**
     * Only the publication's id is selected, so each publication subscription refers to its
     * publication without reading any of its other fields.
     */
    private val idFields = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(IdType.type)
        ).build()
    )

    init {
        subscriptionFields = listOf(
            CompiledField.Builder(
                name = "id",
                type = CompiledNotNullType(IdType.type)
            ).build(),
            CompiledField.Builder(
                name = "publication",
                type = CompiledNotNullType(PublicationType2.type)
            ).selections(idFields).build(),
            CompiledField.Builder(
                name = "unlocksAllContentDuringPeriod",
                type = CompiledNotNullType(BooleanType.type)
            ).build()
        )
        // __typename is selected so the fragment can be matched against the node's concrete type;
        // the AppSubscription fields apply only when that name is AppSubscription.
        nodeFields = listOf(
            CompiledField.Builder(
                name = "__typename",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledFragment.Builder(
                typeCondition = "AppSubscription",
                possibleTypes = listOf("AppSubscription")
            ).selections(AppSubscriptionQuery.subscriptionFields).build(),
            CompiledField.Builder(
                name = "publicationSubscriptions",
                type = CompiledNotNullType(CompiledListType(CompiledNotNullType(PublicationSubscriptionType.type)))
            ).selections(subscriptionFields).build()
        )
        // The node field carries an alias, so its value appears under the key subscription rather
        // than node in the response.
        edgeFields = listOf(
            CompiledField.Builder(
                name = "cursor",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "node",
                type = CompiledNotNullType(AppSubscription.type)
            ).alias("subscription").selections(nodeFields).build()
        )
        // The Connection fragment lists nine possible types; pageInfo and totalCount apply only
        // when __typename is one of them, for example CatalogAppSubscriptionsConnection.
        connectionFields = listOf(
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
                type = CompiledNotNullType(CompiledListType(CompiledNotNullType(CatalogAppSubscriptionsEdgeType.type)))
            ).selections(edgeFields).build()
        )
    }
}

/*
 * Describes the GraphQL query for the catalog's app subscriptions as an Apollo Query, built the
 * same way as the publication products query. Constructor properties are the variables,
 * CatalogQueryInputAdapter writes them, and CatalogDataAdapter2 reads the reply into
 * SubscriptionsData. The reply nests as data, catalog, subscriptionsConnection, with the
 * connection's fields carried by the AppSubscriptionsConnectionFields fragment. rootField() takes
 * its selections from SubscriptionsSelections, separately from the text returned by document().
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter.CatalogDataAdapter2
import app.catalog.adapter.CatalogQueryInputAdapter
import app.catalog.issue.AppSubscriptionsConnectionFields
import app.catalog.query.SubscriptionsSelections
import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.DeviceInfo
import app.catalog.query2.ProductFilterInput
import app.catalog.query2.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Only appInfo, deviceInfo and authorization are required. filter, first and after default to
 * Optional.Absent, and first with after pages through the subscriptions connection using the
 * cursor of a returned edge.
 */
data class CatalogSubscriptionsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<ProductFilterInput?> = Optional.Absent,
    val first: Optional<Int?> = Optional.Absent,
    val after: Optional<String?> = Optional.Absent,
) : Query<CatalogSubscriptionsQuery.SubscriptionsData> {
    /**
     * Return an adapter that knows how to marshall and unmarshall this operation data.
     */
    override fun adapter(): Adapter<SubscriptionsData> {
        return CatalogDataAdapter2.obj()
    }

    /**
     * Serialize operation variables into JSON
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Hands over this whole object; the adapter picks out each variable.
        CatalogQueryInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * A unique identifier for this operation
     */
    override fun id(): String {
        return "56126eaee6fd99426c63966f532b842ff55b0b2210acde998bd18643adb80da0"
    }

    /**
     * The raw GraphQL document, minified and stripped from ignored characters
     */
    override fun document(): String {
        return SubscriptionsCompanion.document()
    }

    /**
     * Root field data on the query root type, built from
     * SubscriptionsSelections.catalogSubscriptionsSelections.
     */
    override fun rootField(): CompiledField {
        return CompiledField
            .Builder("data", QueryType.type)
            .selections(SubscriptionsSelections.catalogSubscriptionsSelections)
            .build()
    }

    /**
     * The query to fetch the catalog's app subscriptions
     */
    override fun name(): String = "CatalogSubscriptionsQuery"

    /**
     * The catalog query to fetch catalog items
     */
    data class SubscriptionsCatalog(
        val subscriptionsConnection: SubscriptionsConnection,
    ) {
        /**
         * Prints under the short name Catalog; the Data and Fragments classes below shorten their
         * names the same way.
         */
        override fun toString(): String = "Catalog(subscriptionsConnection=$subscriptionsConnection)"
    }

    data class SubscriptionsData(
        val catalog: SubscriptionsCatalog,
    ) : Query.Data {
        override fun toString(): String = "Data(catalog=$catalog)"
    }

    data class SubscriptionsConnection(
        val __typename: String,
        val fragments: SubscriptionsConnectionFragments,
    ) {
        data class SubscriptionsConnectionFragments(
            val appSubscriptionsConnectionFields: AppSubscriptionsConnectionFields,
        ) {
            override fun toString(): String =
                "Fragments(appSubscriptionsConnectionFields=$appSubscriptionsConnectionFields)"
        }
    }

    /**
     * The companion's document() can be called without a query instance; the instance document()
     * above delegates to it.
     */
    companion object SubscriptionsCompanion {
        fun document(): String {
            // Each ${"$"} yields a literal dollar sign for a GraphQL variable. Subscription edges
            // alias node as subscription, and the metadata fragment pulls receipt, eligibility and
            // unlock details along with each subscription's publicationSubscriptions.
            return "query CatalogSubscriptionsQuery(${"$"}appInfo: AppInfo!, ${"$"}deviceInfo: DeviceInfo!, ${"$"}authorization: Authorization!, ${"$"}filter: SubscriptionFilter, ${"$"}first: Int, ${"$"}after: String) { catalog(appInfo: ${"$"}appInfo, deviceInfo: ${"$"}deviceInfo, authorization: ${"$"}authorization) { subscriptionsConnection(filter: ${"$"}filter, first: ${"$"}first, after: ${"$"}after) { __typename ...AppSubscriptionsConnectionFields } } }  fragment ConnectionFields on Connection { pageInfo { hasNextPage } totalCount }  fragment AppSubscriptionMetadataFields on AppSubscription { id name description type duration hidden productId purchased additionalUnlocks { count unit } eligibilityInfo { trial introductoryPricing discountOffers } currentReceiptInfo { isTrialPeriod isIntroOfferPeriod expirationDate autoResumeDate autoRenewing } historicReceiptInfo { hadPurchased hadTrial hadIntroductoryPricing } thumbnails { kind url } properties { key value } }  fragment AppSubscriptionsConnectionFields on CatalogAppSubscriptionsConnection { __typename ...ConnectionFields edges { cursor subscription: node { __typename ...AppSubscriptionMetadataFields publicationSubscriptions { id publication { id } unlocksAllContentDuringPeriod } } } }"
        }
    }
}

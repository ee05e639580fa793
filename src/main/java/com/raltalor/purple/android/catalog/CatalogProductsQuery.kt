package com.raltalor.purple.android.catalog

import app.catalog.adapter.ClientInfoInputAdapter
import app.catalog.adapter.CatalogContainerAdapter
import app.catalog.issue.AppSubscriptionsConnectionFields
import app.catalog.issue.IssuesConnectionFields
import app.catalog.issue.PublicationProductsConnectionFields
import app.catalog.query.CatalogSubscriptionsSelections
import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.DeviceInfo
import app.catalog.query2.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Looks up everything tied to one store productId in a single request. The same productId filter
 * goes to the issues, subscriptions and publication products connections, so one call shows which
 * kind of product the id belongs to. productId is required and non-optional, so it is always sent.
 */
class CatalogProductsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val productId: String,
) : Query<CatalogProductsQuery.Data> {
    /**
     * The filter object is written inline in the document, so only $productId is a variable. Each
     * connection is aliased (issues, subscriptions, publicationProducts), and those aliases are
     * the JSON keys the adapter reads. Renaming an alias here without updating the adapter and the
     * Catalog properties breaks parsing.
     */
    companion object QueryDocument {
        /**
         * The minimized GraphQL document.
         * The un-minimized version is:
         *
         * query CatalogProductsQuery($appInfo: AppInfo!, $deviceInfo: DeviceInfo!, $authorization: Authorization!, $productId: String!) {
         *   catalog(appInfo: $appInfo, deviceInfo: $deviceInfo, authorization: $authorization) {
         *     issues: issuesConnection(filter: {productId: {value: $productId}}) {
         *       __typename
         *       ...IssuesConnectionFields
         *     }
         *     subscriptions: subscriptionsConnection(filter: {productId: {value: $productId}}) {
         *       __typename
         *       ...AppSubscriptionsConnectionFields
         *     }
         *     publicationProducts: publicationProductsConnection(filter: {productId: {value: $productId}}) {
         *       __typename
         *       ...PublicationProductsConnectionFields
         *     }
         *   }
         * }
         * fragment ConnectionFields on Connection {
         *   pageInfo {
         *     hasNextPage
         *   }
         *   totalCount
         * }
         * fragment IssueMetadataFields on Issue {
         *   id
         *   version
         *   name
         *   description
         *   index
         *   alias
         *   externalIssueId
         *   type
         *   publicationDate
         *   comingSoon
         *   contentLength
         *   numberOfPages
         *   forceContentPageShareEnabled
         *   contentShareIconDisabled
         *   deleteOnLogout
         *   publicationId
         *   purchasable
         *   productId
         *   hasContent
         *   properties {
         *     key
         *     value
         *   }
         *   thumbnails {
         *     kind
         *     url
         *   }
         *   categories
         *   tags
         * }
         * fragment IssuePurchaseDataFields on Issue {
         *   purchaseData {
         *     purchased
         *     purchasedBy
         *   }
         * }
         * fragment IssuePreviewMetadataFields on PreviewIssue {
         *   id
         *   version
         *   contentLength
         *   numberOfPages
         * }
         * fragment IssuesConnectionFields on CatalogIssuesConnection {
         *   __typename
         *   ...ConnectionFields
         *   edges {
         *     cursor
         *     issue: node {
         *       __typename
         *       ...IssueMetadataFields
         *       ...IssuePurchaseDataFields
         *       preview {
         *         __typename
         *         ...IssuePreviewMetadataFields
         *       }
         *     }
         *   }
         * }
         * fragment AppSubscriptionMetadataFields on AppSubscription {
         *   id
         *   name
         *   description
         *   type
         *   duration
         *   hidden
         *   productId
         *   purchased
         *   additionalUnlocks {
         *     count
         *     unit
         *   }
         *   eligibilityInfo {
         *     trial
         *     introductoryPricing
         *     discountOffers
         *   }
         *   currentReceiptInfo {
         *     isTrialPeriod
         *     isIntroOfferPeriod
         *     expirationDate
         *     autoResumeDate
         *     autoRenewing
         *   }
         *   historicReceiptInfo {
         *     hadPurchased
         *     hadTrial
         *     hadIntroductoryPricing
         *   }
         *   thumbnails {
         *     kind
         *     url
         *   }
         *   properties {
         *     key
         *     value
         *   }
         * }
         * fragment AppSubscriptionsConnectionFields on CatalogAppSubscriptionsConnection {
         *   __typename
         *   ...ConnectionFields
         *   edges {
         *     cursor
         *     subscription: node {
         *       __typename
         *       ...AppSubscriptionMetadataFields
         *       publicationSubscriptions {
         *         id
         *         publication {
         *           id
         *         }
         *         unlocksAllContentDuringPeriod
         *       }
         *     }
         *   }
         * }
         * fragment PublicationProductMetadataFields on PublicationProduct {
         *   id
         *   name
         *   description
         *   type
         *   hidden
         *   productId
         *   purchased
         *   orderIndex
         *   includesLatestIssue
         *   thumbnails {
         *     kind
         *     url
         *   }
         *   properties {
         *     key
         *     value
         *   }
         * }
         * fragment PublicationProductsConnectionFields on CatalogPublicationProductsConnection {
         *   __typename
         *   ...ConnectionFields
         *   edges {
         *     cursor
         *     publicationProduct: node {
         *       __typename
         *       ...PublicationProductMetadataFields
         *       publications {
         *         id
         *         publication {
         *           id
         *         }
         *         totalCount
         *         unlockableIssues {
         *           id
         *           name
         *           publicationDate
         *           productId
         *           publicationId
         *           thumbnails {
         *             kind
         *             url
         *           }
         *         }
         *       }
         *     }
         *   }
         * }
         */
        val document: String
            get() =
                "query CatalogProductsQuery(${'$'}appInfo: AppInfo!, ${'$'}deviceInfo: DeviceInfo!, ${'$'}authorization: Authorization!, ${'$'}productId: String!) { catalog(appInfo: ${'$'}appInfo, deviceInfo: ${'$'}deviceInfo, authorization: ${'$'}authorization) { issues: issuesConnection(filter: { productId: { value: ${'$'}productId }  } ) { __typename ...IssuesConnectionFields } subscriptions: subscriptionsConnection(filter: { productId: { value: ${'$'}productId }  } ) { __typename ...AppSubscriptionsConnectionFields } publicationProducts: publicationProductsConnection(filter: { productId: { value: ${'$'}productId }  } ) { __typename ...PublicationProductsConnectionFields } } }  fragment ConnectionFields on Connection { pageInfo { hasNextPage } totalCount }  fragment IssueMetadataFields on Issue { id version name description index alias externalIssueId type publicationDate comingSoon contentLength numberOfPages forceContentPageShareEnabled contentShareIconDisabled deleteOnLogout publicationId purchasable productId hasContent properties { key value } thumbnails { kind url } categories tags }  fragment IssuePurchaseDataFields on Issue { purchaseData { purchased purchasedBy } }  fragment IssuePreviewMetadataFields on PreviewIssue { id version contentLength numberOfPages }  fragment IssuesConnectionFields on CatalogIssuesConnection { __typename ...ConnectionFields edges { cursor issue: node { __typename ...IssueMetadataFields ...IssuePurchaseDataFields preview { __typename ...IssuePreviewMetadataFields } } } }  fragment AppSubscriptionMetadataFields on AppSubscription { id name description type duration hidden productId purchased additionalUnlocks { count unit } eligibilityInfo { trial introductoryPricing discountOffers } currentReceiptInfo { isTrialPeriod isIntroOfferPeriod expirationDate autoResumeDate autoRenewing } historicReceiptInfo { hadPurchased hadTrial hadIntroductoryPricing } thumbnails { kind url } properties { key value } }  fragment AppSubscriptionsConnectionFields on CatalogAppSubscriptionsConnection { __typename ...ConnectionFields edges { cursor subscription: node { __typename ...AppSubscriptionMetadataFields publicationSubscriptions { id publication { id } unlocksAllContentDuringPeriod } } } }  fragment PublicationProductMetadataFields on PublicationProduct { id name description type hidden productId purchased orderIndex includesLatestIssue thumbnails { kind url } properties { key value } }  fragment PublicationProductsConnectionFields on CatalogPublicationProductsConnection { __typename ...ConnectionFields edges { cursor publicationProduct: node { __typename ...PublicationProductMetadataFields publications { id publication { id } totalCount unlockableIssues { id name publicationDate productId publicationId thumbnails { kind url } } } } } }"
    }

    /**
     * Operation id for the document below. It has to be regenerated whenever the document text
     * changes, or id-based lookups will resolve the wrong operation.
     */
    override fun id(): String = "7edb27b5245d1511492eca6b603a645cab7055914f7ca672171bb63711c06508"

    override fun document(): String = QueryDocument.document

    override fun name(): String = "CatalogProductsQuery"

    /**
     * Must decode the three aliased connections in the order and shape selected by the document.
     */
    override fun adapter(): Adapter<Data> = CatalogContainerAdapter.obj()

    /**
     * The root selections have to mirror all three aliased fields, so that cached results line up
     * with this document.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", QueryType.type).selections(CatalogSubscriptionsSelections.catalogSelections).build()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // Serializes appInfo, deviceInfo, authorization and productId. The names must match the
        // variables declared in the document.
        ClientInfoInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    data class Data(val catalog: Catalog) : Query.Data

    /**
     * Each property matches one alias in the document. All three are non-null, so a response
     * missing any one of them fails parsing rather than producing a partial result.
     */
    data class Catalog(val issues: Issues, val subscriptions: Subscriptions, val publicationProducts: PublicationProducts)

    /**
     * The issues connection for the product. An empty edges list means no issue has this
     * productId.
     */
    data class Issues(
        val __typename: String,
        val fragments: Fragments,
    ) {
        data class Fragments(val issuesConnectionFields: IssuesConnectionFields)
    }

    /**
     * The subscriptions connection for the product, parsed through
     * AppSubscriptionsConnectionFields, which includes receipt and eligibility details.
     */
    data class Subscriptions(
        val __typename: String,
        val fragments: Fragments,
    ) {
        data class Fragments(val appSubscriptionsConnectionFields: AppSubscriptionsConnectionFields)
    }

    /**
     * The publication products connection for the product. Each node lists its publications
     * together with their unlockable issues.
     */
    data class PublicationProducts(
        val __typename: String,
        val fragments: Fragments,
    ) {
        /**
         * Wraps the parsed PublicationProductsConnectionFields fragment. It sits beside __typename
         * because the document selects both at this level.
         */
        data class Fragments(val publicationProductsConnectionFields: PublicationProductsConnectionFields)
    }
}

package com.raltalor.purple.android.catalog

import app.catalog.adapter.CatalogQueryVariablesAdapter3
import app.catalog.adapter.IssuesCatalogWrapperAdapter
import app.catalog.issue.IssuesConnectionFields
import app.catalog.query.CatalogIssuesSelections
import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.DeviceInfo
import app.catalog.query2.IssueComparator
import app.catalog.query2.IssueFilter
import app.catalog.query2.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Apollo query for one page of catalog issues. Only appInfo, deviceInfo and authorization are
 * required. Each Optional left Absent is presumably left out of the variables, so the server
 * applies its own default rather than receiving an explicit null.
 */
class CatalogIssuesQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<IssueFilter?> = Optional.Absent,
    val issueComparators: Optional<List<IssueComparator>?> = Optional.Absent,
    val first: Optional<Int?> = Optional.Absent,
    val after: Optional<String?> = Optional.Absent,
) : Query<CatalogIssuesQuery.Data> {
    /**
     * The document string must stay in step with the fragment classes and adapters. The ${'$'}
     * escapes produce a literal dollar sign so that Kotlin does not treat $appInfo as string
     * interpolation.
     */
    companion object QueryDocument {
        /**
         * The minimized GraphQL document.
         * The un-minimized version is:
         *
         * query CatalogIssuesQuery($appInfo: AppInfo!, $deviceInfo: DeviceInfo!, $authorization: Authorization!, $filter: IssueFilter, $issueComparators: [IssueComparator!], $first: Int, $after: String) {
         *   catalog(appInfo: $appInfo, deviceInfo: $deviceInfo, authorization: $authorization) {
         *     issuesConnection(filter: $filter, sort: $issueComparators, first: $first, after: $after) {
         *       __typename
         *       ...IssuesConnectionFields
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
         */
        val document: String
            get() =
                "query CatalogIssuesQuery(${'$'}appInfo: AppInfo!, ${'$'}deviceInfo: DeviceInfo!, ${'$'}authorization: Authorization!, ${'$'}filter: IssueFilter, ${'$'}issueComparators: [IssueComparator!], ${'$'}first: Int, ${'$'}after: String) { catalog(appInfo: ${'$'}appInfo, deviceInfo: ${'$'}deviceInfo, authorization: ${'$'}authorization) { issuesConnection(filter: ${'$'}filter, sort: ${'$'}issueComparators, first: ${'$'}first, after: ${'$'}after) { __typename ...IssuesConnectionFields } } }  fragment ConnectionFields on Connection { pageInfo { hasNextPage } totalCount }  fragment IssueMetadataFields on Issue { id version name description index alias externalIssueId type publicationDate comingSoon contentLength numberOfPages forceContentPageShareEnabled contentShareIconDisabled deleteOnLogout publicationId purchasable productId hasContent properties { key value } thumbnails { kind url } categories tags }  fragment IssuePurchaseDataFields on Issue { purchaseData { purchased purchasedBy } }  fragment IssuePreviewMetadataFields on PreviewIssue { id version contentLength numberOfPages }  fragment IssuesConnectionFields on CatalogIssuesConnection { __typename ...ConnectionFields edges { cursor issue: node { __typename ...IssueMetadataFields ...IssuePurchaseDataFields preview { __typename ...IssuePreviewMetadataFields } } } }"
    }

    /**
     * Operation id paired with the document below. If the document text changes, this value must
     * change with it, or a server matching operations by id will resolve the wrong query.
     */
    override fun id(): String = "6139962e3a49d50a7aa99a78995c4298770bbd9e01c2d13813740fe994478f29"

    override fun document(): String = QueryDocument.document

    override fun name(): String = "CatalogIssuesQuery"

    /**
     * The adapter must read exactly the shape selected by the document: catalog, issuesConnection,
     * __typename, then IssuesConnectionFields. Editing one without the other breaks parsing of
     * responses.
     */
    override fun adapter(): Adapter<Data> = IssuesCatalogWrapperAdapter.obj()

    /**
     * Root selections drive normalized caching, so they must mirror the document's field tree.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", QueryType.type).selections(CatalogIssuesSelections.catalogSelections).build()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // Writes the seven variables. The names must match the $-variables declared in the
        // document, because the server binds them by name.
        CatalogQueryVariablesAdapter3.toJson(writer, customScalarAdapters, this)
    }

    data class Data(val catalog: Catalog) : Query.Data

    data class Catalog(val issuesConnection: IssuesConnection)

    /**
     * Represents a nested query for a Connection of issues.
     */
    data class IssuesConnection(
        val __typename: String,
        val fragments: Fragments,
    ) {
        /**
         * Holds the parsed IssuesConnectionFields fragment, which carries paging info, totalCount
         * and the edges. Passing after with a previous edge cursor and first with a page size
         * continues paging; hasNextPage tells whether another page exists.
         */
        data class Fragments(val issuesConnectionFields: IssuesConnectionFields)
    }
}

package com.raltalor.purple.android.catalog

import app.catalog.adapter.CatalogDataAdapter
import app.catalog.adapter.SearchInputAdapter
import app.catalog.issue.ConnectionFields
import app.catalog.issue.IssueMetadataFields
import app.catalog.issue.IssueNodeFragment
import app.catalog.issue.IssuePurchaseDataFields
import app.catalog.query.IssueSearchSelections
import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.DeviceInfo
import app.catalog.query2.IssueFilter
import app.catalog.query2.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.SearchResultSortCriteria
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * This query is for searching for pages in issues. As the page hits are related to the issues, the issues are returned
 * with the search page hit. The page hits are located inside the pagesConnection of the issue.
 */
data class CatalogSearchQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val phrase: String,
    val findAll: Optional<Boolean?> = Optional.Absent,
    val fuzzy: Optional<Boolean?> = Optional.Absent,
    val sortPages: Optional<Boolean?> = Optional.Absent,
    val sortBy: Optional<SearchResultSortCriteria?> = Optional.Absent,
    val issueFilter: Optional<IssueFilter?> = Optional.Absent,
    val first: Optional<Int?> = Optional.Absent,
    val after: Optional<String?> = Optional.Absent
) : Query<CatalogSearchQuery.Data> {
    /**
     * The parsed shape must match the selections built in rootField(); CatalogDataAdapter and
     * IssueSearchSelections are expected to describe the same tree.
     */
    override fun adapter(): Adapter<Data> = CatalogDataAdapter.obj()

    /**
     * Delegates variable writing to SearchInputAdapter, which receives this whole query object.
     * Adding a constructor parameter therefore has no effect until that adapter and the query text
     * both declare it.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        SearchInputAdapter.toJson(writer, customScalarAdapters, this)

    /**
     * Persisted-query identifier sent in place of or alongside the document. It must stay in step
     * with the text returned by queryText(): if the query text changes without this value
     * changing, the server can resolve the id to a different or unknown operation.
     */
    override fun id(): String = "14bbfb6c15d741dda4f79ea7baed8a05a68ff14eafba1e8bbad828166e1ce418"

    override fun document(): String = queryText()

    override fun name(): String = "CatalogSearchQuery"

    /**
     * Root field named "data" of the query type; its selections drive normalized caching, so they
     * must list the same fields as the query text.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = QueryType.type)
        .selections(selections = IssueSearchSelections.catalogSearchSelections)
        .build()

    companion object {
        // The variable names and nullability here must match what SearchInputAdapter writes. Only
        // appInfo, deviceInfo, authorization and phrase are non-null, which is why the other
        // constructor parameters are Optional and default to Absent. The aliases issueSearchResult
        // and pageHit are the JSON keys the response adapter must read, so renaming a field in
        // Edge or Edge1 also requires the alias here to change.
        fun queryText(): String =
            "query CatalogSearchQuery(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$phrase: String!, \$findAll: Boolean, \$fuzzy: Boolean, \$sortPages: Boolean, \$sortBy: SearchResultSortCriteria, \$issueFilter: IssueFilter, \$first: Int, \$after: String) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { issueSearchConnection(phrase: \$phrase, findAll: \$findAll, fuzzy: \$fuzzy, sortPages: \$sortPages, sortBy: \$sortBy, issueFilter: \$issueFilter, first: \$first, after: \$after) { __typename ...ConnectionFields edges { cursor issueSearchResult: node { issue { __typename ...IssueMetadataFields ...IssuePurchaseDataFields preview { __typename ...IssuePreviewMetadataFields } } pagesConnection { pageInfo { hasNextPage } totalCount edges { cursor pageHit: node { excerpt pageIndex pageLabel pageNumber pageTitle elementAlias } } } } } } } }  fragment ConnectionFields on Connection { pageInfo { hasNextPage } totalCount }  fragment IssueMetadataFields on Issue { id version name description index alias externalIssueId type publicationDate comingSoon contentLength numberOfPages forceContentPageShareEnabled contentShareIconDisabled deleteOnLogout publicationId purchasable productId hasContent properties { key value } thumbnails { kind url } categories tags }  fragment IssuePurchaseDataFields on Issue { purchaseData { purchased purchasedBy } }  fragment IssuePreviewMetadataFields on PreviewIssue { id version contentLength numberOfPages }"
    }

    /**
     * The root query, which has to return an object of type data, which is the result of the query.
     */
    data class Data(val catalog: Catalog) : Query.Data

    /**
     * This is the catalog object which is the container for the issueSearchConnection of this query.
     */
    data class Catalog(val issueSearchConnection: IssueSearchConnection)

    /**
     * The IssueSearchConnection object is the container of the query result and holds the data of a paged GraphQL
     * result, or in other words, a list of results with information about the paging.
     */
    data class IssueSearchConnection(val __typename: String, val edges: List<Edge>, val fragments: Fragments) {
        /**
         * Holds the ConnectionFields fragment, which carries pageInfo.hasNextPage and totalCount
         * for the issue-level connection. Paging beyond the first result set uses an edge cursor
         * passed back as after.
         */
        data class Fragments(val connectionFields: ConnectionFields)
    }

    /**
     * The edge is the container for the node, which holds the fetched data.
     */
    data class Edge(val cursor: String, val issueSearchResult: IssueSearchResult)

    /**
     * The IssueSearchResult contains the issue object with its data and the container for the page hits
     * pagesConnection.
     */
    data class IssueSearchResult(val issue: Issue, val pagesConnection: PagesConnection)

    /**
     * The issue object returned by the search query.
     */
    data class Issue(val __typename: String, val preview: Preview?, val fragments: Fragments) {
        /**
         * Both fragments are spread on the same Issue selection, so both are always present for
         * each returned issue.
         */
        data class Fragments(
            val issueMetadataFields: IssueMetadataFields,
            val issuePurchaseDataFields: IssuePurchaseDataFields
        )
    }

    /**
     * The Preview is a container matching the "fragment ... on PreviewIssue".
     */
    data class Preview(val __typename: String, val fragments: Fragments) {
        /**
         * Read from the IssuePreviewMetadataFields fragment on PreviewIssue, which selects id,
         * version, contentLength and numberOfPages. Preview itself is nullable when an issue has
         * no preview.
         */
        data class Fragments(val issuePreviewMetadataFields: IssueNodeFragment)
    }

    /**
     * This class is the container for the page hits of the issue.
     */
    data class PagesConnection(val pageInfo: PageInfo, val totalCount: Int, val edges: List<Edge1>)

    /**
     * This PageInfo indicates whether there are more results to fetch.
     */
    data class PageInfo(val hasNextPage: Boolean)

    /**
     * This Edge1 holds the cursor for loading more page hits and a PageHit object.
     */
    data class Edge1(val cursor: String, val pageHit: PageHit)

    /**
     * This class contains the relevant data of the page hit.
     */
    data class PageHit(
        val excerpt: String,
        val pageIndex: Int?,
        val pageLabel: String?,
        val pageNumber: Int?,
        val pageTitle: String?,
        val elementAlias: String?
    )
}

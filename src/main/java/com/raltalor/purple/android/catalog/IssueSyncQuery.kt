/*
 * Describes one page of a GraphQL catalog query for issues, bundling the request variables, the
 * query text and the typed response shape for an Apollo client. The client writes the five
 * variables through serializeVariables, sends the text from document(), and parses the reply with
 * adapter() into Data, which nests Catalog, IssuesConnection, IssueEdge and Issue. The query text
 * requests at most 100 issues per page, sorted ascending by index, so further pages are fetched by
 * passing an edge cursor as after while pageInfo.hasNextPage is true.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter.CatalogFilterVariablesAdapter
import app.catalog.adapter.CatalogWrapperAdapter2
import app.catalog.query.IssuesQuerySelections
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
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.PurchaseOption

/**
 * after defaults to Optional.Absent, marking the variable as unset for the first page; Absent and
 * a present null are different values and so make two queries unequal.
 */
class IssueSyncQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: IssueFilter,
    val after: Optional<String?> = Optional.Absent,
) : Query<IssueSyncQuery.Data> {
    /**
     * The false argument to obj leaves the response reader unbuffered.
     */
    override fun adapter(): Adapter<Data> =
        CatalogWrapperAdapter2.obj(
            false,
        )

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // Writing every variable is delegated to the shared adapter, which receives this whole
        // query object.
        CatalogFilterVariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * The operation id is a fixed constant, so it is the same for every instance whatever the
     * variables hold.
     */
    override fun id(): String {
        return "6dbbafc4cbe6294ff384a09da99c62adc88a36d3897d0e0e482270dd5ea8f30a"
    }

    override fun document(): String {
        return queryText()
    }

    /**
     * The root field is named data, typed as QueryType, and carries the catalog selections that
     * describe the response tree.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            "data",
            QueryType.type,
        )
            .selections(IssuesQuerySelections.catalogSelections)
            .build()
    }

    /**
     * Equality checks all five constructor values, so two queries for the same page and
     * credentials compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is IssueSyncQuery) {
            return false
        }
        if (appInfo != other.appInfo) {
            return false
        }
        if (deviceInfo != other.deviceInfo) {
            return false
        }
        if (authorization != other.authorization) {
            return false
        }
        if (filter != other.filter) {
            return false
        }
        if (after != other.after) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Mixes the same five fields as equals with the multiplier 31; for field hashes 1 to 5
        // this gives 986115.
        var __result = appInfo.hashCode()
        __result = 31 * __result + deviceInfo.hashCode()
        __result = 31 * __result + authorization.hashCode()
        __result = 31 * __result + filter.hashCode()
        __result = 31 * __result + after.hashCode()
        return __result
    }

    override fun name(): String {
        return "IssueSyncQuery"
    }

    override fun toString(): String {
        return "IssueSyncQuery(appInfo=" + appInfo + ", deviceInfo=" +
            deviceInfo + ", authorization=" + authorization +
            ", filter=" + filter + ", after=" + after + ")"
    }

    data class Catalog(
        val issuesConnection: IssuesConnection,
    )

    data class Data(
        val catalog: Catalog,
    ) : Query.Data

    /**
     * preview is the only nullable field in Issue, matching the query, where preview is the only
     * optional nested object.
     */
    data class Issue(
        val id: String,
        val version: Int,
        val purchasable: Boolean,
        val hasContent: Boolean,
        val purchaseData: PurchaseData,
        val deleteOnLogout: Boolean,
        val publicationId: String,
        val preview: Preview?,
    )

    /**
     * cursor is the value to pass as after to request the page that follows this edge.
     */
    data class IssueEdge(
        val cursor: String,
        val issue: Issue,
    )

    data class IssuesConnection(
        val pageInfo: PageInfo,
        val issueEdges: List<IssueEdge>,
    )

    data class PageInfo(
        val hasNextPage: Boolean,
    )

    data class Preview(
        val id: String,
        val version: Int,
    )

    data class PurchaseData(
        val purchased: Boolean,
        val purchasedBy: List<PurchaseOption>,
    )

    companion object {
        fun queryText(): String {
            // The aliases issueEdges and issue rename edges and node so the JSON keys match the
            // data class fields, and dollar signs are escaped to keep the variable names out of
            // Kotlin string templates.
            return "query IssueSyncQuery(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$filter: IssueFilter!, \$after: String) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { issuesConnection(filter: \$filter, first: 100, after: \$after, sort: [{ index: { direction: ASC }  } ]) { pageInfo { hasNextPage } issueEdges: edges { cursor issue: node { id version purchasable hasContent purchaseData { purchased purchasedBy } deleteOnLogout publicationId preview { id version } } } } } }"
        }
    }
}

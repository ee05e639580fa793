/*
 * Converts an IssueSyncQuery issues connection between JSON and its model. It holds a pageInfo
 * object, read by PageInfoAdapter2, and an issueEdges array whose elements are each read by
 * IssueEdgeAdapter3. Both fields are required on read and both are always written.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * An adapter used by [IssueSyncQuery]
 *
 * This adapter is responsible for reading the page info and the issue edge array in the JSON value.
 */
object IssueConnectionAdapter3 : Adapter<IssueSyncQuery.IssuesConnection> {
    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncQuery.IssuesConnection {
        var pageInfo: IssueSyncQuery.PageInfo? = null
        var issueEdges: List<IssueSyncQuery.IssueEdge>? = null
        while (true) {
            // Index 0 maps to "pageInfo" and 1 to "issueEdges", the order of RESPONSE_NAMES;
            // reordering that list without the branches would read one field with the other's
            // adapter.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> pageInfo = PageInfoAdapter2.obj().fromJson(reader, customScalarAdapters)
                // list() reads the whole array, so an empty array yields an empty list, while a
                // missing key leaves issueEdges null.
                1 -> issueEdges = IssueEdgeAdapter3.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If either key is missing, !! throws NullPointerException.
        return IssueSyncQuery.IssuesConnection(pageInfo = pageInfo!!, issueEdges = issueEdges!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSyncQuery.IssuesConnection) {
        writer.name("pageInfo")
        PageInfoAdapter2.obj().toJson(writer, customScalarAdapters, value.pageInfo)
        writer.name("issueEdges")
        IssueEdgeAdapter3.obj().list().toJson(writer, customScalarAdapters, value.issueEdges)
    }

    private val RESPONSE_NAMES = listOf("pageInfo", "issueEdges")
}

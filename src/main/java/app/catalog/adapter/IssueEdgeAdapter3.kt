/*
 * Maps one issue edge between JSON and IssueSyncQuery.IssueEdge: a "cursor" string and an "issue"
 * object, which is parsed and written by PublicationAdapter2 wrapped in obj().
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * An adapter used by [IssueSyncQuery]
 *
 * This adapter reads the contents of the issue edge JSON object, and maps its fields to the
 * corresponding properties of an instance of [IssueSyncQuery.IssueEdge].
 */
object IssueEdgeAdapter3 : Adapter<IssueSyncQuery.IssueEdge> {
    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncQuery.IssueEdge {
        var cursor: String? = null
        var issue: IssueSyncQuery.Issue? = null
        while (true) {
            // Each branch consumes the value for the name just matched; for example
            // {"cursor":"abc","issue":{...}} sets cursor to "abc" and then builds issue from the
            // nested object.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> issue = PublicationAdapter2.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both cursor and issue are required: a missing key leaves its variable null, and !!
        // throws NullPointerException.
        return IssueSyncQuery.IssueEdge(cursor = cursor!!, issue = issue!!)
    }

    /**
     * Writes cursor first and then issue, the same order as RESPONSE_NAMES.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSyncQuery.IssueEdge) {
        writer.name("cursor")
        StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
        writer.name("issue")
        PublicationAdapter2.obj().toJson(writer, customScalarAdapters, value.issue)
    }

    private val RESPONSE_NAMES = listOf("cursor", "issue")
}

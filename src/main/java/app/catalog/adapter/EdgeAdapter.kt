/*
 * Converts one edge of the issues connection, which pairs a cursor string with an issue.
 * ConnectionAdapter applies this adapter to each element of the edges list, and the issue part is
 * delegated to IssueAdapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object EdgeAdapter : Adapter<LocalIssueDetailsQuery.Edge> {
    /**
     * Index 0 selects cursor and index 1 selects issue.
     */
    private val FIELD_NAMES = listOf("cursor", "issue")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): LocalIssueDetailsQuery.Edge {
        var cursor: String? = null
        var issue: LocalIssueDetailsQuery.Issue? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) buffers the issue object, which lets IssueAdapter rewind and re-read
                // it for its fragments.
                1 -> issue = IssueAdapter
                    .obj(true)
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both fields are required; a missing cursor or issue makes the !! throw.
        return LocalIssueDetailsQuery.Edge(
            cursor = cursor!!,
            issue = issue!!,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: LocalIssueDetailsQuery.Edge,
    ) {
        writer.name("cursor")
        StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
        writer.name("issue")
        // Writing uses the same buffered wrapper as reading, so both directions go through the
        // same IssueAdapter path.
        IssueAdapter
            .obj(true)
            .toJson(writer, customScalarAdapters, value.issue)
    }
}

/*
 * Converts one edge of the issues connection between JSON and IssuesConnectionFields.Edge, pairing
 * a cursor string with an issue object. Decoding gathers both keys and then builds the edge, and
 * encoding writes both keys into the enclosing object.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object EdgeAdapter : Adapter<IssuesConnectionFields.Edge> {

    private val FIELD_NAMES =
        listOf(
            "cursor",
            "issue",
        )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): IssuesConnectionFields.Edge {
        var cursor: String? = null
        var issue: IssuesConnectionFields.Issue? = null
        // Keys may arrive in any order, and a repeated key overwrites the earlier value; any
        // result other than 0 or 1 ends the loop.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> {
                    cursor = StringAdapter.fromJson(reader, customScalarAdapters)
                }

                1 -> {
                    // obj(true) buffers the issue object, which IssueAdapter needs because it
                    // rewinds the reader to read its fragments.
                    issue = IssueAdapter.obj(true).fromJson(reader, customScalarAdapters)
                }

                else -> {
                    break
                }
            }
        }
        // A missing cursor or issue key leaves its variable null, so !! throws
        // NullPointerException.
        return IssuesConnectionFields.Edge(
            cursor = cursor!!,
            issue = issue!!,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IssuesConnectionFields.Edge,
    ) {
        writer.name("cursor")
        StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
        writer.name("issue")
        IssueAdapter.obj(true).toJson(writer, customScalarAdapters, value.issue)
    }
}

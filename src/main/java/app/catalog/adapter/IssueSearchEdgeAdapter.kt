/*
 * Converts one edge of an issue search connection, made of a required cursor string and an
 * issueSearchResult object delegated to IssuePagesAdapter. fromJson collects both fields in
 * whatever order selectName reports them. toJson always writes cursor first and then the result.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Edge
import com.raltalor.purple.android.catalog.CatalogSearchQuery.IssueSearchResult
import com.apollographql.apollo3.api.json.JsonWriter

object IssueSearchEdgeAdapter : Adapter<Edge> {
    private val RESPONSE_NAMES = listOf("cursor", "issueSearchResult")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): Edge {
        var cursor: String? = null
        var issueSearchResult: IssueSearchResult? = null
        while (true) {
            // Index 0 is cursor and index 1 is issueSearchResult, matching their positions in
            // RESPONSE_NAMES. Any other index ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> issueSearchResult = IssuePagesAdapter
                    .obj()
                    .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // Both fields are required: if either key was never read, the matching !! throws
        // NullPointerException.
        return Edge(cursor!!, issueSearchResult!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Edge,
    ) {
        writer.name("cursor")
        StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
        writer.name("issueSearchResult")
        IssuePagesAdapter
            .obj()
            .toJson(writer, customScalarAdapters, value.issueSearchResult)
    }
}

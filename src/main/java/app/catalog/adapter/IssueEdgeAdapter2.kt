/*
 * Converts one issue edge, a cursor string plus an issue, between JSON and
 * CatalogCategoriesQuery.IssueEdge; IssueConnectionAdapter2 applies it to each element of its
 * issueEdges list.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery

object IssueEdgeAdapter2 : Adapter<CatalogCategoriesQuery.IssueEdge> {

    private val RESPONSE_NAMES = listOf<String>("cursor", "issue")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.IssueEdge {
        var cursor: kotlin.String? = null
        var issue: CatalogCategoriesQuery.Issue? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) buffers the issue object, which PreviewAdapter2 needs because it
                // rewinds to read the same object again for its fragments.
                1 -> issue = PreviewAdapter2.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing cursor or issue key makes the matching !! throw, so both fields are required.
        return CatalogCategoriesQuery.IssueEdge(cursor!!, issue!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.IssueEdge) {
        writer.name("cursor")
        StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
        writer.name("issue")
        // Writing uses the same obj(true) wrapper, so the issue is emitted as its own nested
        // object.
        PreviewAdapter2.obj(true).toJson(writer, customScalarAdapters, value.issue)
    }
}

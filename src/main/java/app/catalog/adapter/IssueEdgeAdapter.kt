/*
 * Reads and writes one edge of the issues list: a string cursor and the issue it points to. The
 * issue is handled by IssuePreviewAdapter through obj(true), which buffers that object so the
 * preview adapter's rewinds can read it more than once.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object IssueEdgeAdapter : Adapter<CatalogPublicationsQuery.IssueEdge> {
    private val fieldNames = listOf("cursor", "issue")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CatalogPublicationsQuery.IssueEdge {
        var cursor: String? = null
        var issue: CatalogPublicationsQuery.Issue? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
                // The true argument asks obj to buffer the nested object, which
                // IssuePreviewAdapter needs because it rewinds the reader to read its fragments.
                1 -> issue = IssuePreviewAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Both keys are required, and if either one is absent, !! throws.
        return CatalogPublicationsQuery.IssueEdge(cursor = cursor!!, issue = issue!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CatalogPublicationsQuery.IssueEdge,
    ) {
        writer.name("cursor")
        StringAdapter.toJson(writer, customScalarAdapters, value.cursor)

        writer.name("issue")
        IssuePreviewAdapter.obj(true).toJson(writer, customScalarAdapters, value.issue)
    }
}

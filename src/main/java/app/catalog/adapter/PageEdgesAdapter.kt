/*
 * Reads and writes the issue search connection: its __typename, a required list of edges, and
 * connection fragment fields that ConnectionFieldsAdapter handles. fromJson first picks out
 * __typename and edges, reading each edge through IssueSearchEdgeAdapter inside obj() and list().
 * It then rewinds and lets the private fragment adapter read the same object again from its start.
 * toJson writes all three parts into one object, so the fragment fields sit beside __typename and
 * edges.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogSearchQuery.IssueSearchConnection
import com.raltalor.purple.android.catalog.CatalogSearchQuery.IssueSearchConnection.Fragments as IssueSearchConnectionFragments
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Edge as IssueSearchEdge
import app.catalog.issue.ConnectionFieldsAdapter
import com.apollographql.apollo3.api.json.JsonWriter

object PageEdgesAdapter : Adapter<IssueSearchConnection> {
    private val RESPONSE_NAMES = listOf("__typename", "edges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSearchConnection {
        var typename: String? = null
        var edges: List<IssueSearchEdge>? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // list() reads a JSON array element by element; an empty array yields an empty
                // list, which still passes the later `!!`.
                1 -> edges = IssueSearchEdgeAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // The fragment fields are read again from the start of the same object.
        reader.rewind()
        // The rewind needs a reader that keeps the whole object, such as the buffered one
        // obj(true) sets up. The fragment adapter rewinds again itself, so both reads start at the
        // same place.
        val fragments = PageEdgeFragmentAdapter.fromJson(reader, customScalarAdapters)
        // A missing __typename or edges key makes its `!!` throw NullPointerException.
        return IssueSearchConnection(
            __typename = typename!!,
            edges = edges!!,
            fragments = fragments,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSearchConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("edges")
        IssueSearchEdgeAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
        PageEdgeFragmentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object PageEdgeFragmentAdapter : Adapter<IssueSearchConnectionFragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSearchConnectionFragments {
            reader.rewind()
            val connectionFields = ConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)
            return IssueSearchConnectionFragments(
                connectionFields = connectionFields,
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: IssueSearchConnectionFragments,
        ) {
            ConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.connectionFields)
        }
    }
}

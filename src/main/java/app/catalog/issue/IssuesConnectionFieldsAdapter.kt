/*
 * Decodes and encodes the issues connection object, which holds a __typename, a list of edges, and
 * a connection fragment that shares the same JSON object. fromJson reads the connection's own
 * keys, rewinds, and then hands the object to ConnectionFieldsAdapter, so the caller must supply a
 * reader that supports rewind. toJson writes the connection's own keys and then the fragment's
 * keys into one object.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object IssuesConnectionFieldsAdapter : Adapter<IssuesConnectionFields> {

    private val FIELD_NAMES =
        listOf(
            "__typename",
            "edges",
        )

    /**
     * Wraps the single connection fragment, and it rewinds first so that the fragment reads the
     * object from its first key.
     */
    private object ConnectionFragmentsAdapter : Adapter<IssuesConnectionFields.Fragments> {
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): IssuesConnectionFields.Fragments {
            reader.rewind()
            val connectionFields = ConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)
            return IssuesConnectionFields.Fragments(connectionFields)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: IssuesConnectionFields.Fragments,
        ) {
            ConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.connectionFields)
        }
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): IssuesConnectionFields {
        var typename: String? = null
        var edges: List<IssuesConnectionFields.Edge>? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> {
                    typename = StringAdapter.fromJson(reader, customScalarAdapters)
                }

                1 -> {
                    // The edges are not buffered because EdgeAdapter reads each edge in one pass,
                    // while each issue inside an edge is buffered by EdgeAdapter itself. An empty
                    // JSON array gives an empty list.
                    edges = EdgeAdapter.obj().list().fromJson(reader, customScalarAdapters)
                }

                else -> {
                    break
                }
            }
        }
        // Fragment fields are read again from the start of the same object.
        reader.rewind()
        val fragments = ConnectionFragmentsAdapter.fromJson(reader, customScalarAdapters)
        // A missing __typename or edges key throws NullPointerException at !!.
        return IssuesConnectionFields(
            __typename = typename!!,
            edges = edges!!,
            fragments = fragments,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IssuesConnectionFields,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("edges")
        EdgeAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
        ConnectionFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }
}

/*
 * Converts the IssuesConnection of LocalIssueDetailsQuery to and from JSON. fromJson reads
 * __typename and edges in one pass, parsing edges as a list of objects through EdgeAdapter. It
 * then rewinds the reader so the private fragment adapter can read the same object again as
 * ConnectionFields. toJson writes the two named fields and then lets the fragment adapter add its
 * own fields into that same object.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import app.catalog.issue.ConnectionFieldsAdapter
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object ConnectionAdapter : Adapter<LocalIssueDetailsQuery.IssuesConnection> {
    /**
     * selectName returns a position in this list, so index 0 is __typename and index 1 is edges;
     * reordering the names would swap which branch stores which value.
     */
    private val FIELD_NAMES = listOf("__typename", "edges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery.IssuesConnection {
        var typename: String? = null
        var edges: List<LocalIssueDetailsQuery.Edge>? = null
        // Any result other than 0 or 1 ends the loop and leaves the reader ready for the rewind
        // below.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> edges = EdgeAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragments are read from the same object again, so start over.
        reader.rewind()
        val fragments = ConnectionFragmentAdapter.fromJson(reader, customScalarAdapters)
        // Both fields are required, so if either key is absent its variable stays null and the !!
        // throws a NullPointerException.
        return LocalIssueDetailsQuery.IssuesConnection(typename!!, edges!!, fragments)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: LocalIssueDetailsQuery.IssuesConnection,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("edges")
        EdgeAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
        // Fragment fields are written without a name of their own, so they become extra keys in
        // the same connection object.
        ConnectionFragmentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    /**
     * Reads and writes the ConnectionFields fragment that shares the connection object with
     * __typename and edges.
     */
    private object ConnectionFragmentAdapter : Adapter<LocalIssueDetailsQuery.IssuesConnection.Fragments> {
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): LocalIssueDetailsQuery.IssuesConnection.Fragments {
            // This adapter rewinds on its own, so it starts from the object's first field no
            // matter where the reader was left.
            reader.rewind()
            val connectionFields = ConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)
            return LocalIssueDetailsQuery.IssuesConnection.Fragments(
                connectionFields = connectionFields,
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: LocalIssueDetailsQuery.IssuesConnection.Fragments,
        ) {
            ConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.connectionFields)
        }
    }
}

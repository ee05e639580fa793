/*
 * Reads and writes an IssuesConnection: its __typename, a list of issue edges, and a fragment part
 * taken from the same JSON object. fromJson makes two passes over the object. The first pass picks
 * out the two named fields; then the reader is rewound and ConnectionFieldsAdapter reads its own
 * fields from the start. toJson writes the named fields and then lets the fragment adapter add its
 * fields into the same object, with no extra nesting. Rewinding needs a buffered reader, which
 * IssuesDataAdapter supplies by wrapping this adapter with obj(true).
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery
import app.catalog.issue.ConnectionFieldsAdapter
import com.apollographql.apollo3.api.json.JsonWriter

object IssueConnectionAdapter : Adapter<CatalogPublicationsQuery.IssuesConnection> {
    private val fieldNames = listOf("__typename", "issueEdges")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CatalogPublicationsQuery.IssuesConnection {
        var typename: String? = null
        var issueEdges: List<CatalogPublicationsQuery.IssueEdge>? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // Each list element is one edge object whose braces obj() opens and closes, and an
                // empty array gives an empty list.
                1 -> issueEdges = IssueEdgeAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Fragment fields are read again from the start of the same object
        reader.rewind()
        val fragments = ConnectionFragmentsAdapter.fromJson(reader, customScalarAdapters)
        return CatalogPublicationsQuery.IssuesConnection(
            __typename = typename!!,
            issueEdges = issueEdges!!,
            fragments = fragments,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CatalogPublicationsQuery.IssuesConnection,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        writer.name("issueEdges")
        IssueEdgeAdapter.obj().list().toJson(writer, customScalarAdapters, value.issueEdges)
        // No name is written for the fragment, so its fields go into the object already open,
        // after __typename and issueEdges.
        ConnectionFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object ConnectionFragmentsAdapter : Adapter<CatalogPublicationsQuery.IssuesConnection.Fragments> {
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): CatalogPublicationsQuery.IssuesConnection.Fragments {
            // Rewinding here as well means the fragment read starts at the object's first field,
            // whichever way this method is reached.
            reader.rewind()
            val connectionFields = ConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)
            return CatalogPublicationsQuery.IssuesConnection.Fragments(
                connectionFields = connectionFields,
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: CatalogPublicationsQuery.IssuesConnection.Fragments,
        ) {
            ConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.connectionFields)
        }
    }
}

/*
 * Converts a publications connection: its own __typename and list of publicationEdges, plus a
 * fragment value built by ConnectionFieldsAdapter from the same JSON object. After the first pass,
 * the reader is rewound and the nested fragments adapter reads the object again from its first
 * field. The reader given to fromJson must therefore support rewind(). toJson writes the own
 * fields and then the fragment fields into the same open object.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery.PublicationsConnection as PublicationConnection
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery.PublicationsConnection.Fragments as PublicationConnectionFragments
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery.PublicationEdge
import app.catalog.issue.ConnectionFieldsAdapter
import com.apollographql.apollo3.api.json.JsonWriter

object PublicationConnectionAdapter : Adapter<PublicationConnection> {
    private val RESPONSE_NAMES = listOf("__typename", "publicationEdges")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): PublicationConnection {
        var typename: String? = null
        var publicationEdges: List<PublicationEdge>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj().list() reads a JSON array of edge objects. An empty array gives an empty
                // list, while a missing key leaves null and fails at the !! below.
                1 -> publicationEdges = PublicationEdgeAdapter
                    .obj()
                    .list()
                    .fromJson(
                        reader,
                        customScalarAdapters
                    )

                else -> break
            }
        }
        // The fragment fields are read again from the start of the same object.
        reader.rewind()
        val connectionFields = PublicationConnectionFragmentsAdapter.fromJson(reader, customScalarAdapters)
        // typename and publicationEdges are both required; for a missing key the !! throws
        // NullPointerException.
        return PublicationConnection(
            typename!!, publicationEdges!!, connectionFields
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationConnection,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("publicationEdges")
        PublicationEdgeAdapter
            .obj()
            .list()
            .toJson(writer, customScalarAdapters, value.publicationEdges)
        PublicationConnectionFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object PublicationConnectionFragmentsAdapter : Adapter<PublicationConnectionFragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationConnectionFragments {
            // Rewinding here as well keeps this adapter correct even when it is called on a reader
            // that has already moved past the first field.
            reader.rewind()
            val connectionFields = ConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)
            return PublicationConnectionFragments(connectionFields)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationConnectionFragments) {
            // ConnectionFieldsAdapter writes its keys directly into the connection object, with no
            // wrapping name.
            ConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.connectionFields)
        }
    }
}

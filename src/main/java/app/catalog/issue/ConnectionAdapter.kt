/*
 * Converts a GraphQL connection object between JSON and PublicationProductsConnectionFields,
 * combining its own fields with a fragment read from the same object. fromJson first scans the
 * object for __typename and edges, rewinds the reader, then lets the nested fragment adapter
 * re-read the object through ConnectionFieldsAdapter. toJson writes the two fields and then the
 * fragment's fields into the same open object.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object ConnectionAdapter: Adapter<PublicationProductsConnectionFields> {

    /**
     * The index in this list is what selectName returns, so the when branches 0 and 1 must stay in
     * this order.
     */
    private val RESPONSE_NAMES = listOf("__typename", "edges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields {

        var typename: String? = null
        var edges: List<PublicationProductsConnectionFields.Edge>? = null

        // Keys may come in any order; the loop ends as soon as selectName returns anything other
        // than 0 or 1.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // Every edge is parsed as an object by EdgeAdapter2; an empty array gives an empty
                // list, while null or a missing key fails at the !! below.
                1 -> edges = EdgeAdapter2.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment is read from the same object again
        reader.rewind()
        val publicationProductsConnectionFields = ConnectionFragmentAdapter.fromJson(reader, customScalarAdapters)

        // A missing __typename or edges throws here from !!, after the fragment has already been
        // parsed.
        return PublicationProductsConnectionFields(
            __typename = typename!!,
            edges = edges!!,
            fragments = publicationProductsConnectionFields,
        )
    }

    override fun toJson(
        writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        value: PublicationProductsConnectionFields,
    ) {
        // There is no beginObject or endObject here: the braces are left to the caller, so the
        // fragment's fields written below land in the same object.
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("edges")
        EdgeAdapter2.obj().list().toJson(writer, customScalarAdapters, value.edges)

        ConnectionFragmentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    /**
     * Wraps the single ConnectionFieldsAdapter result in Fragments; it rewinds again itself, so it
     * reads from the object start whatever position the reader had.
     */
    private object ConnectionFragmentAdapter : Adapter<PublicationProductsConnectionFields.Fragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields.Fragments {
            reader.rewind()
            val connectionFields = ConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)

            return PublicationProductsConnectionFields.Fragments(
                connectionFields = connectionFields,
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: PublicationProductsConnectionFields.Fragments,
        ) {
            ConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.connectionFields)
        }
    }
}

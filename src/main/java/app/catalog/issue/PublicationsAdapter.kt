/*
 * Maps a publication product object to and from JSON: its __typename, a list of publications
 * parsed by UnlockableIssuesAdapter, and a metadata fragment. fromJson reads the two direct
 * fields, rewinds to the start of the object and hands the reader to the private fragment adapter.
 * That adapter rewinds once more and delegates to PublicationProductMetadataAdapter. toJson
 * mirrors this and appends the fragment's fields after publications in the same object, so the
 * fragment must be written while the object is still open.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object PublicationsAdapter : Adapter<PublicationProductsConnectionFields.PublicationProduct> {

    /**
     * Branch indices 0 and 1 in fromJson correspond to positions in this list.
     */
    private val RESPONSE_NAMES = listOf("__typename", "publications")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields.PublicationProduct {

        var typename: String? = null
        var publications: List<PublicationProductsConnectionFields.Publication>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // Each list element must be a JSON object, since obj() wraps
                // UnlockableIssuesAdapter; the resulting list has one entry per array element.
                1 -> publications = UnlockableIssuesAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment is read from the same object again
        reader.rewind()
        val publicationProductsConnectionFields = PublicationsFragmentAdapter.fromJson(reader, customScalarAdapters)

        // Construction happens only after the fragment succeeded; a missing __typename or
        // publications still throws here at !!.
        return PublicationProductsConnectionFields.PublicationProduct(
            __typename = typename!!,
            publications = publications!!,
            fragments = publicationProductsConnectionFields,
        )
    }

    override fun toJson(
        writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        value: PublicationProductsConnectionFields.PublicationProduct,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("publications")
        UnlockableIssuesAdapter.obj().list().toJson(writer, customScalarAdapters, value.publications)

        PublicationsFragmentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    /**
     * Holds the single fragment that PublicationProductMetadataAdapter produces, read from the
     * start of the same object the outer adapter scanned.
     */
    private object PublicationsFragmentAdapter : Adapter<PublicationProductsConnectionFields.PublicationProduct.Fragments2> {

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields.PublicationProduct.Fragments2 {
            reader.rewind()
            val publicationProductMetadataFields = PublicationProductMetadataAdapter.fromJson(reader, customScalarAdapters)

            return PublicationProductsConnectionFields.PublicationProduct.Fragments2(
                publicationProductMetadataFields = publicationProductMetadataFields,
            )
        }

        override fun toJson(
            writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
            value: PublicationProductsConnectionFields.PublicationProduct.Fragments2,
        ) {
            PublicationProductMetadataAdapter.toJson(writer, customScalarAdapters, value.publicationProductMetadataFields)
        }
    }
}

/*
 * Reads and writes a search preview object: a __typename plus fragment fields that
 * PreviewMetadataFieldsAdapter handles. fromJson passes over the same object twice. The first pass
 * picks out __typename; then the reader is rewound and the nested fragment adapter reads the
 * object again from its start. toJson writes both sets of fields into one object with no nested
 * name, so the caller opens and closes the object.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Preview
import app.catalog.issue.PreviewMetadataFieldsAdapter
import com.apollographql.apollo3.api.json.JsonWriter

object ContentFragmentAdapter : Adapter<Preview> {

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Preview {
        var typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment fields are read again from the start of the same object.
        reader.rewind()
        // rewind only works on a reader that keeps the whole object, such as the buffered reader
        // obj(true) sets up, so this adapter must be reached through such a reader.
        val fragments = ItemFragmentAdapter.fromJson(reader, customScalarAdapters)

        return Preview(typename!!, fragments)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Preview) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ItemFragmentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    /**
     * Rewinds on its own before reading, so it starts from the object's first field whether or not
     * the caller already rewound.
     */
    private object ItemFragmentAdapter : Adapter<Preview.Fragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Preview.Fragments {
            reader.rewind()
            val issuePreviewMetadataFields = PreviewMetadataFieldsAdapter
                .fromJson(reader, customScalarAdapters)
            return Preview.Fragments(issuePreviewMetadataFields)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: Preview.Fragments,
        ) {
            PreviewMetadataFieldsAdapter.toJson(writer, customScalarAdapters, value.issuePreviewMetadataFields)
        }

    }
}

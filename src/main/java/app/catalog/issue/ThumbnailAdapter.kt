/*
 * Reads and writes one Thumbnail of PublicationMetadataFields as its kind and url strings;
 * PublicationMetadataFieldsAdapter wraps it in obj() and list() to handle the thumbnails array.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ThumbnailAdapter : Adapter<PublicationMetadataFields.Thumbnail> {
    private val names = listOf("kind", "url")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PublicationMetadataFields.Thumbnail {
        var kind: String? = null
        var url: String? = null

        while (true) {
            // Index 0 is kind and 1 is url, following names; the loop ends on any other result,
            // and a repeated name keeps its last value.
            when (reader.selectName(names)) {
                0 -> kind = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Both fields are required: a missing url throws a NullPointerException at its !!.
        return PublicationMetadataFields.Thumbnail(
            kind = kind!!,
            url = url!!
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationMetadataFields.Thumbnail
    ) {
        writer.name("kind")
        StringAdapter.toJson(writer, customScalarAdapters, value.kind)

        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
}

/*
 * Converts a thumbnail object with string kind and url to and from JSON; fromJson matches keys
 * through selectName and requires both, and toJson writes them in list order without the braces.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ThumbnailAdapter3 : Adapter<PublicationProductsConnectionFields.ConnectionThumbnail> {

    /**
     * The order here defines the indices: an object written as url then kind is matched as 1 then
     * 0, so key order in the JSON doesn't matter.
     */
    private val RESPONSE_NAMES = listOf("kind", "url")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields.ConnectionThumbnail {

        var kind: String? = null
        var url: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> kind = StringAdapter.fromJson(reader, customScalarAdapters)

                1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }

        // If either key is missing, its local stays null and the !! throws instead of building a
        // partial thumbnail.
        return PublicationProductsConnectionFields.ConnectionThumbnail(
            kind = kind!!,
            url = url!!,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationProductsConnectionFields.ConnectionThumbnail,
    ) {
        writer.name("kind")
        StringAdapter.toJson(writer, customScalarAdapters, value.kind)
        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
}

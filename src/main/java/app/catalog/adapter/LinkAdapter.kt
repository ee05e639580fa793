/*
 * Converts a CatalogCategoriesQuery.Thumbnail to and from a JSON object with two required string
 * fields, "kind" and "url", both handled by StringAdapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Each fromJson call keeps its parsed values in local variables, so this single object can parse
 * any number of thumbnails.
 */
object LinkAdapter : Adapter<CatalogCategoriesQuery.Thumbnail> {
    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.Thumbnail {
        var kind: String? = null
        var url: String? = null
        while (true) {
            // Fields are taken in whatever order they arrive: 0 is "kind", 1 is "url", and any
            // other result ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> kind = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // For example, {"url":"x"} without "kind" leaves kind null, and !! throws
        // NullPointerException.
        return CatalogCategoriesQuery.Thumbnail(kind = kind!!, url = url!!)
    }

    /**
     * Writes kind then url, the order of RESPONSE_NAMES.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.Thumbnail) {
        writer.name("kind")
        StringAdapter.toJson(writer, customScalarAdapters, value.kind)
        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
    }

    private val RESPONSE_NAMES = listOf("kind", "url")
}

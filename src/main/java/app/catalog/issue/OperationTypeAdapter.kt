/*
 * Reads and writes a thumbnail's kind and url as two JSON string fields inside an object opened by
 * the caller. The walk accepts them in either order, and the !! calls throw when one is missing.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Adapter for IssueMetadataFields.Thumbnail (kind, url).
 */
object OperationTypeAdapter : Adapter<IssueMetadataFields.Thumbnail> {
    /**
     * Index 0 maps to kind and index 1 to url in the when branches below.
     */
    private val RESPONSE_NAMES = listOf("kind", "url")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueMetadataFields.Thumbnail {
        var kind: String? = null
        var url: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> kind = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return IssueMetadataFields.Thumbnail(kind = kind!!, url = url!!)
    }

    /**
     * Writes kind before url on every call; the surrounding braces come from the caller.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueMetadataFields.Thumbnail) {
        writer.name("kind")
        StringAdapter.toJson(writer, customScalarAdapters, value.kind)
        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
}

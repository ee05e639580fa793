/*
 * Converts a thumbnail entry between JSON and PublicationProductMetadataFields.Thumbnail, reading
 * kind and url by name in any order and writing them back as kind, then url.
 * PublicationProductMetadataAdapter applies it to each element of its thumbnails list.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object ThumbnailAdapter2 : Adapter<PublicationProductMetadataFields.Thumbnail> {
  private val RESPONSE_NAMES = listOf("kind", "url")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PublicationProductMetadataFields.Thumbnail {
    var kind: String? = null
    var url: String? = null

    // A name that appears twice keeps its last string. Any selectName result other than 0 or 1
    // ends the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> kind = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both kind and url are required: a missing one stays null and !! throws a
    // NullPointerException.
    return app.catalog.issue.PublicationProductMetadataFields.Thumbnail(
      kind = kind!!,
      url = url!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PublicationProductMetadataFields.Thumbnail
  ) {
    writer.name("kind")
    StringAdapter.toJson(writer, customScalarAdapters, value.kind)
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
  }
}

/*
 * Converts a link, made of a required kind and url string, between JSON and
 * AppSubscriptionMetadataFields.Link.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object LinkAdapter : Adapter<AppSubscriptionMetadataFields.Link> {
  private val RESPONSE_NAMES = listOf(
      "kind",
      "url"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AppSubscriptionMetadataFields.Link {
    var kind: String? = null
    var url: String? = null

    // Fields are taken in whatever order the object lists them. A name seen twice overwrites the
    // earlier value, and the loop stops at the first result that is neither 0 nor 1.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> kind = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // An object lacking kind or url throws a NullPointerException at the !! rather than yielding a
    // Link.
    return AppSubscriptionMetadataFields.Link(
      kind = kind!!,
      url = url!!
    )
  }

  /**
   * No beginObject or endObject is called here, so the caller must supply the surrounding object.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AppSubscriptionMetadataFields.Link
  ) {
    writer.name("kind")
    StringAdapter.toJson(writer, customScalarAdapters, value.kind)
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
  }
}

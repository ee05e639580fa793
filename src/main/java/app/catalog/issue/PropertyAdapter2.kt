/*
 * Maps a metadata key/value pair between JSON and PublicationProductMetadataFields.Property,
 * reading both strings by name in any order and writing them back as key, then value.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object PropertyAdapter2 : Adapter<PublicationProductMetadataFields.Property> {
  private val RESPONSE_NAMES = listOf("key", "value")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductMetadataFields.Property {
    var key: String? = null
    var value: String? = null

    // A key that appears twice keeps its last value. Any selectName result other than 0 or 1 ends
    // the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> value = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both strings are mandatory: a missing key or value leaves its local null, and !! throws a
    // NullPointerException.
    return app.catalog.issue.PublicationProductMetadataFields.Property(
      key = key!!,
      value = value!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PublicationProductMetadataFields.Property
  ) {
    writer.name("key")
    StringAdapter.toJson(writer, customScalarAdapters, value.key)
    writer.name("value")
    StringAdapter.toJson(writer, customScalarAdapters, value.value)
  }
}

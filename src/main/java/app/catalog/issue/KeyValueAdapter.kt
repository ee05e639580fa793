/*
 * Reads and writes a key-value pair whose two parts are both required strings.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object KeyValueAdapter : Adapter<AppSubscriptionMetadataFields.KeyValue> {
  private val RESPONSE_NAMES = listOf(
      "key",
      "value"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AppSubscriptionMetadataFields.KeyValue {
    var key: String? = null
    var value: String? = null

    // selectName matches by name, so input order is free. For example, {"value":"b","key":"a"}
    // yields 1 and then 0, ending with key a and value b. A repeated name keeps its last value,
    // and any other result stops the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> value = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing key or value reaches the !! as null and throws a NullPointerException.
    return AppSubscriptionMetadataFields.KeyValue(
      key = key!!,
      value = value!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AppSubscriptionMetadataFields.KeyValue
  ) {
    writer.name("key")
    StringAdapter.toJson(writer, customScalarAdapters, value.key)
    writer.name("value")
    StringAdapter.toJson(writer, customScalarAdapters, value.value)
  }
}

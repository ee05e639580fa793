/*
 * Reads and writes the single hasNextPage flag of ConnectionFields.PageInfo.
 * ConnectionFieldsAdapter calls it through obj(), which handles the braces of the surrounding
 * object.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoAdapter : Adapter<ConnectionFields.PageInfo> {
  private val RESPONSE_NAMES: List<String> = listOf("hasNextPage")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ConnectionFields.PageInfo {
    var hasNextPage: Boolean? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The flag has no default, so a response without hasNextPage makes the !! throw.
    return ConnectionFields.PageInfo(
      hasNextPage = hasNextPage!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ConnectionFields.PageInfo) {
    // Only the name and the value are written; the enclosing object comes from the caller's obj()
    // wrapper.
    writer.name("hasNextPage")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
  }
}

/*
 * Reads and writes ConnectionFields JSON, handing the nested pageInfo object to PageInfoAdapter
 * and totalCount to IntAdapter. fromJson gathers both values by name and then requires both;
 * toJson emits them in the same order.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object ConnectionFieldsAdapter : Adapter<ConnectionFields> {
  private val RESPONSE_NAMES: List<String> = listOf("pageInfo", "totalCount")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ConnectionFields {
    var pageInfo: ConnectionFields.PageInfo? = null
    var totalCount: Int? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() wraps PageInfoAdapter so that the reader enters and leaves the nested JSON object
        // around its fields.
        0 -> pageInfo = PageInfoAdapter.obj().fromJson(reader, customScalarAdapters)
        1 -> totalCount = IntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Either !! throws if its field was missing from the response.
    return ConnectionFields(
      pageInfo = pageInfo!!,
      totalCount = totalCount!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ConnectionFields) {
    writer.name("pageInfo")
    PageInfoAdapter.obj().toJson(writer, customScalarAdapters, value.pageInfo)
    writer.name("totalCount")
    IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
  }
}

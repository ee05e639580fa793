/*
 * Converts an IssueContentFields.Asset to and from GraphQL response JSON. fromJson collects three
 * string fields by name into nullable locals and then builds the object. toJson writes the same
 * three fields in a fixed order through StringAdapter.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AssetAdapter : Adapter<IssueContentFields.Asset> {
  /**
   * selectName returns a name's position in this list, so reordering it changes which branch of
   * fromJson reads which field.
   */
  private val RESPONSE_NAMES: List<String> = listOf("id", "url", "contentLength")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueContentFields.Asset {
    var id: String? = null
    var url: String? = null
    var contentLength: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> contentLength = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // A key absent from the JSON leaves its local null, so the !! throws instead of building a
    // partial Asset.
    return IssueContentFields.Asset(
      id = id!!,
      url = url!!,
      contentLength = contentLength!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueContentFields.Asset) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("contentLength")
    StringAdapter.toJson(writer, customScalarAdapters, value.contentLength)
  }
}

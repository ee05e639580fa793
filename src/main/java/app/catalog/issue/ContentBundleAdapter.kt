/*
 * Maps an IssueContentFields.ContentBundle to and from JSON. It reads the id, the url and the
 * content length as strings in any key order, then builds the bundle. On output it writes the
 * three fields in the order listed in RESPONSE_NAMES.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContentBundleAdapter : Adapter<IssueContentFields.ContentBundle> {
  /**
   * Positions here match the branch numbers in fromJson: 0 is id, 1 is url and 2 is contentLength.
   */
  private val RESPONSE_NAMES: List<String> = listOf("id", "url", "contentLength")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueContentFields.ContentBundle {
    var id: String? = null
    var url: String? = null
    var contentLength: String? = null

    // Each matched index stores one value; any other result from selectName ends the loop.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> contentLength = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // All three fields are required, so a missing one makes its !! throw.
    return IssueContentFields.ContentBundle(
      id = id!!,
      url = url!!,
      contentLength = contentLength!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueContentFields.ContentBundle) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("contentLength")
    StringAdapter.toJson(writer, customScalarAdapters, value.contentLength)
  }
}

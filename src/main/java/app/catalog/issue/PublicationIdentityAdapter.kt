/*
 * Reads and writes the single id string of
 * PublicationProductsConnectionFields.PublicationIdentity.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object PublicationIdentityAdapter : Adapter<PublicationProductsConnectionFields.PublicationIdentity> {
  private val RESPONSE_NAMES = listOf("id")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields.PublicationIdentity {
    var id: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If the object had no id entry, id stays null and !! throws a NullPointerException, so id is
    // required.
    return PublicationProductsConnectionFields.PublicationIdentity(
      id = id!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PublicationProductsConnectionFields.PublicationIdentity
  ) {
    // Only the id pair is written, and the caller is left to open and close the surrounding JSON
    // object, for example through an obj() wrapper.
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}

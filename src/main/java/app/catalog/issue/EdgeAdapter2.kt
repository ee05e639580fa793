/*
 * Converts one connection edge between JSON and PublicationProductsConnectionFields.Edge. fromJson
 * matches field names to read the cursor string and the nested product object, then builds the
 * Edge. toJson writes both fields back in a fixed order. In both directions the product object
 * goes through PublicationsAdapter wrapped with obj(true).
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

public object EdgeAdapter2 : Adapter<PublicationProductsConnectionFields.Edge> {
  /**
   * selectName returns a position in this list, so 0 means cursor and 1 means publicationProduct
   * in the when below, and reordering the list would swap them.
   */
  private val RESPONSE_NAMES = listOf("cursor", "publicationProduct")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields.Edge {
    var cursor: String? = null
    var publicationProduct: PublicationProductsConnectionFields.PublicationProduct? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> publicationProduct = PublicationsAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both fields are required: if either key was absent, its local stays null and !! throws a
    // NullPointerException instead of building a partial Edge.
    return PublicationProductsConnectionFields.Edge(
      cursor = cursor!!,
      publicationProduct = publicationProduct!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PublicationProductsConnectionFields.Edge
  ) {
    // Only name/value pairs are written here, so the caller must already have opened the enclosing
    // JSON object.
    writer.name("cursor")
    StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("publicationProduct")
    PublicationsAdapter.obj(true).toJson(writer, customScalarAdapters, value.publicationProduct)
  }
}

/*
 * Converts the product metadata fragment between JSON and PublicationProductMetadataFields.
 * fromJson keeps one nullable local per field and fills each one as its name is matched. It checks
 * that the required values arrived only after the loop ends. toJson writes the eleven fields in
 * the order of RESPONSE_NAMES. Scalars use Apollo's built-in adapters, and the product type goes
 * through PublicationProductTypeAdapter. The thumbnail and property lists reuse ThumbnailAdapter2
 * and PropertyAdapter2, each wrapped by obj() and list().
 */
package app.catalog.issue

import app.catalog.adapter2.PublicationProductTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.PublicationProductType

public object PublicationProductMetadataAdapter : Adapter<PublicationProductMetadataFields> {
  /**
   * Positions here must stay in step with the when branches in fromJson: for example, index 7 is
   * orderIndex. Inserting or reordering a name without renumbering the branches would send a value
   * into the wrong variable.
   */
  private val RESPONSE_NAMES = listOf("id", "name", "description", "type", "hidden", "productId",
      "purchased", "orderIndex", "includesLatestIssue", "thumbnails", "properties")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PublicationProductMetadataFields {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var type: PublicationProductType? = null
    var hidden: Boolean? = null
    var productId: String? = null
    var purchased: Boolean? = null
    var orderIndex: Int? = null
    var includesLatestIssue: Boolean? = null
    var thumbnails: List<PublicationProductMetadataFields.Thumbnail>? = null
    var properties: List<PublicationProductMetadataFields.Property>? = null

    while (true) {
      // Fields may arrive in any order, and a name seen twice keeps its last value. Any result
      // outside 0 to 10 ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
        3 -> type = PublicationProductTypeAdapter.fromJson(reader, customScalarAdapters)
        4 -> hidden = BooleanAdapter.fromJson(reader, customScalarAdapters)
        5 -> productId = StringAdapter.fromJson(reader, customScalarAdapters)
        6 -> purchased = BooleanAdapter.fromJson(reader, customScalarAdapters)
        7 -> orderIndex = IntAdapter.fromJson(reader, customScalarAdapters)
        // This field is read with NullableBooleanAdapter and later passed on without !!, so a JSON
        // null or an absent key gives a null includesLatestIssue rather than an exception.
        8 -> includesLatestIssue = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        // obj() brackets each element with begin and end object, and list() walks the JSON array,
        // so ThumbnailAdapter2 only handles one object's fields at a time.
        9 -> thumbnails = ThumbnailAdapter2.obj().list().fromJson(reader, customScalarAdapters)
        10 -> properties = PropertyAdapter2.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Every field except includesLatestIssue is force-unwrapped, so an omitted required key throws
    // a NullPointerException here, after the whole object has already been consumed.
    return PublicationProductMetadataFields(
      id = id!!,
      name = name!!,
      description = description!!,
      type = type!!,
      hidden = hidden!!,
      productId = productId!!,
      purchased = purchased!!,
      orderIndex = orderIndex!!,
      includesLatestIssue = includesLatestIssue,
      thumbnails = thumbnails!!,
      properties = properties!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PublicationProductMetadataFields
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("description")
    StringAdapter.toJson(writer, customScalarAdapters, value.description)
    writer.name("type")
    PublicationProductTypeAdapter.toJson(writer, customScalarAdapters, value.type)
    writer.name("hidden")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.hidden)
    writer.name("productId")
    StringAdapter.toJson(writer, customScalarAdapters, value.productId)
    writer.name("purchased")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.purchased)
    writer.name("orderIndex")
    IntAdapter.toJson(writer, customScalarAdapters, value.orderIndex)
    writer.name("includesLatestIssue")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.includesLatestIssue)
    writer.name("thumbnails")
    // Lists are written through the same obj().list() wrappers used for reading, so the output
    // keeps the shape that fromJson expects.
    ThumbnailAdapter2.obj().list().toJson(writer, customScalarAdapters, value.thumbnails)
    writer.name("properties")
    PropertyAdapter2.obj().list().toJson(writer, customScalarAdapters, value.properties)
  }
}

/*
 * Converts a connection object between JSON and AppSubscriptionsConnectionFields in both
 * directions. fromJson reads __typename and edges first, reading each edge through
 * CursorSubscriptionAdapter as an object inside a list. It then rewinds the reader so the nested
 * fragments adapter can read the same object again through ConnectionFieldsAdapter. toJson writes
 * the two named fields and then lets the fragment adapter add its own fields into that same
 * object, because none of these methods opens or closes the object.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object AppSubscriptionsConnectionAdapter : Adapter<AppSubscriptionsConnectionFields> {
  /**
   * A position in this list is the index selectName returns and that the when branches match, so
   * reordering it means renumbering those branches.
   */
  private val RESPONSE_NAMES = listOf(
      "__typename",
      "edges"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AppSubscriptionsConnectionFields {
    var typename: String? = null
    var edges: List<AppSubscriptionsConnectionFields.Edge>? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> edges =
            CursorSubscriptionAdapter.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without this rewind, the fragment read would begin after the fields already consumed. Both
    // this call and the one inside ConnectionFragmentsAdapter go back to the object's start.
    reader.rewind()
    val fragments = ConnectionFragmentsAdapter.fromJson(reader, customScalarAdapters)
    // If __typename or edges is absent, its variable stays null and the !! throws a
    // NullPointerException instead of building a partial object.
    return AppSubscriptionsConnectionFields(
      __typename = typename!!,
      edges = edges!!,
      fragments = fragments
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AppSubscriptionsConnectionFields
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("edges")
    CursorSubscriptionAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
    ConnectionFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
  }

  private object ConnectionFragmentsAdapter : Adapter<AppSubscriptionsConnectionFields.Fragments> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AppSubscriptionsConnectionFields.Fragments {
      reader.rewind()
      val connectionFields = ConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)
      return AppSubscriptionsConnectionFields.Fragments(
        connectionFields = connectionFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AppSubscriptionsConnectionFields.Fragments
    ) {
      ConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.connectionFields)
    }
  }
}

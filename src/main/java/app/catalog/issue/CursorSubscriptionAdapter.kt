/*
 * Converts one edge of AppSubscriptionsConnectionFields to and from JSON. An edge is a cursor
 * string plus a subscription object. The subscription is handed to
 * PublicationSubscriptionsAdapter, which also reads fragment fields from the same object.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object CursorSubscriptionAdapter : Adapter<AppSubscriptionsConnectionFields.Edge> {
  private val RESPONSE_NAMES: List<String> = listOf("cursor", "subscription")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionsConnectionFields.Edge {
    var cursor: String? = null
    var subscription: AppSubscriptionsConnectionFields.Subscription? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) buffers the nested object, which PublicationSubscriptionsAdapter needs because
        // it calls reader.rewind() to read that object a second time for its fragment.
        1 -> subscription = PublicationSubscriptionsAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Both fields are required; a missing one makes its !! throw.
    return AppSubscriptionsConnectionFields.Edge(
      cursor = cursor!!,
      subscription = subscription!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionsConnectionFields.Edge) {
    writer.name("cursor")
    StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    writer.name("subscription")
    // The same buffered wrapper is used when writing, so that both directions match.
    PublicationSubscriptionsAdapter.obj(true).toJson(writer, customScalarAdapters, value.subscription)
  }
}

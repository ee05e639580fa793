/*
 * Converts one publication subscription to and from JSON. It has an id, a nested publication read
 * through IdAdapter, and a flag saying whether all content unlocks during the period. fromJson
 * fills three locals by name and then insists that all are present, while toJson writes them in
 * the same order. PublicationSubscriptionsAdapter reads a list of these.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object PublicationSubscriptionAdapter : Adapter<AppSubscriptionsConnectionFields.PublicationSubscription> {
  /**
   * selectName matches against these names and returns their position, so the branches 0, 1 and 2
   * below follow this order.
   */
  private val RESPONSE_NAMES: List<String> = listOf("id", "publication", "unlocksAllContentDuringPeriod")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionsConnectionFields.PublicationSubscription {
    var id: String? = null
    var publication: AppSubscriptionsConnectionFields.Publication? = null
    var unlocksAllContentDuringPeriod: Boolean? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        // Plain obj() without buffering is enough here, because IdAdapter reads the nested object
        // once and never rewinds.
        1 -> publication = IdAdapter.obj().fromJson(reader, customScalarAdapters)
        2 -> unlocksAllContentDuringPeriod = BooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // A missing id, publication or flag makes the matching !! throw.
    return AppSubscriptionsConnectionFields.PublicationSubscription(
      id = id!!,
      publication = publication!!,
      unlocksAllContentDuringPeriod = unlocksAllContentDuringPeriod!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionsConnectionFields.PublicationSubscription) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("publication")
    IdAdapter.obj().toJson(writer, customScalarAdapters, value.publication)
    writer.name("unlocksAllContentDuringPeriod")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.unlocksAllContentDuringPeriod)
  }
}

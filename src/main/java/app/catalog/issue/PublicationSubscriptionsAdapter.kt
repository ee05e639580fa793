/*
 * Converts the subscription object of an edge, combining its own fields with a fragment parsed
 * from the same JSON object. fromJson reads __typename and the list of publication subscriptions.
 * It then rewinds and lets the private FragmentsAdapter parse the object again through
 * AppSubscriptionMetadataFieldsAdapter. Rewinding works only on a buffered reader, which
 * CursorSubscriptionAdapter supplies with obj(true).
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object PublicationSubscriptionsAdapter : Adapter<AppSubscriptionsConnectionFields.Subscription> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename", "publicationSubscriptions")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionsConnectionFields.Subscription {
    var __typename: String? = null
    var publicationSubscriptions: List<AppSubscriptionsConnectionFields.PublicationSubscription>? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        // obj().list() reads a JSON array and parses each element as one object through
        // PublicationSubscriptionAdapter.
        1 -> publicationSubscriptions = PublicationSubscriptionAdapter.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment fields are read again from the start of the same object.
    reader.rewind()
    // FragmentsAdapter also rewinds before reading, so the fragment sees every key of the object,
    // including keys already consumed above.
    val fragments = FragmentsAdapter.fromJson(reader, customScalarAdapters)

    return AppSubscriptionsConnectionFields.Subscription(
      __typename = __typename!!,
      publicationSubscriptions = publicationSubscriptions!!,
      fragments = fragments
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionsConnectionFields.Subscription) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("publicationSubscriptions")
    PublicationSubscriptionAdapter.obj().list().toJson(writer, customScalarAdapters, value.publicationSubscriptions)
    // No field name comes before this call, so the fragment's fields are written beside __typename
    // in the same object rather than under a key of their own.
    FragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
  }

  private object FragmentsAdapter : Adapter<AppSubscriptionsConnectionFields.Subscription.Fragments> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionsConnectionFields.Subscription.Fragments {
      reader.rewind()
      val appSubscriptionMetadataFields = AppSubscriptionMetadataFieldsAdapter.fromJson(reader, customScalarAdapters)

      return AppSubscriptionsConnectionFields.Subscription.Fragments(
        appSubscriptionMetadataFields = appSubscriptionMetadataFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionsConnectionFields.Subscription.Fragments) {
      AppSubscriptionMetadataFieldsAdapter.toJson(writer, customScalarAdapters, value.appSubscriptionMetadataFields)
    }
  }
}

/*
 * Maps a subscription state object, which holds four required fields and a nullable
 * autoResumeDate, to and from AppSubscriptionMetadataFields.SubscriptionState.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SubscriptionStateAdapter : Adapter<AppSubscriptionMetadataFields.SubscriptionState> {
  /**
   * Indexes 0 to 4 here line up with the when branches below, so adding or moving a name requires
   * shifting those branch numbers as well.
   */
  private val RESPONSE_NAMES = listOf(
      "isTrialPeriod",
      "isIntroOfferPeriod",
      "expirationDate",
      "autoResumeDate",
      "autoRenewing"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AppSubscriptionMetadataFields.SubscriptionState {
    var isTrialPeriod: Boolean? = null
    var isIntroOfferPeriod: Boolean? = null
    // Both date fields are read as plain strings, with no parsing or checking of their content.
    var expirationDate: String? = null
    var autoResumeDate: String? = null
    var autoRenewing: Boolean? = null

    // selectName matches each name against the list, so the fields can come in any order. A name
    // that appears twice keeps its last value, and any result outside 0 to 4 ends the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> isTrialPeriod = BooleanAdapter.fromJson(reader, customScalarAdapters)
        1 -> isIntroOfferPeriod = BooleanAdapter.fromJson(reader, customScalarAdapters)
        2 -> expirationDate = StringAdapter.fromJson(reader, customScalarAdapters)
        // Only autoResumeDate uses the nullable adapter, so a JSON null and an absent entry both
        // leave it null.
        3 -> autoResumeDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        4 -> autoRenewing = BooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // For example, if autoRenewing is absent it stays null and its !! throws, even when the other
    // four were read.
    return AppSubscriptionMetadataFields.SubscriptionState(
      isTrialPeriod = isTrialPeriod!!,
      isIntroOfferPeriod = isIntroOfferPeriod!!,
      expirationDate = expirationDate!!,
      autoResumeDate = autoResumeDate,
      autoRenewing = autoRenewing!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AppSubscriptionMetadataFields.SubscriptionState
  ) {
    writer.name("isTrialPeriod")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.isTrialPeriod)
    writer.name("isIntroOfferPeriod")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.isIntroOfferPeriod)
    writer.name("expirationDate")
    StringAdapter.toJson(writer, customScalarAdapters, value.expirationDate)
    writer.name("autoResumeDate")
    // A null autoResumeDate is written as a JSON null rather than dropped, so the name is always
    // present.
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.autoResumeDate)
    writer.name("autoRenewing")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.autoRenewing)
  }
}

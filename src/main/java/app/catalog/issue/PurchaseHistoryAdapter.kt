/*
 * Converts a purchase history object of three required booleans between JSON and
 * AppSubscriptionMetadataFields.PurchaseHistory.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PurchaseHistoryAdapter : Adapter<AppSubscriptionMetadataFields.PurchaseHistory> {
  /**
   * Each entry's position is the index matched by the when below: 0 is hadPurchased, 1 is hadTrial
   * and 2 is hadIntroductoryPricing.
   */
  private val RESPONSE_NAMES = listOf(
      "hadPurchased",
      "hadTrial",
      "hadIntroductoryPricing"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AppSubscriptionMetadataFields.PurchaseHistory {
    var hadPurchased: Boolean? = null
    var hadTrial: Boolean? = null
    var hadIntroductoryPricing: Boolean? = null

    // Names may arrive in any order, and a repeated name overwrites the earlier value. The loop
    // ends on the first result that is none of 0, 1 or 2.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> hadPurchased = BooleanAdapter.fromJson(reader, customScalarAdapters)
        1 -> hadTrial = BooleanAdapter.fromJson(reader, customScalarAdapters)
        2 -> hadIntroductoryPricing = BooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // All three flags are required. An object missing any of them leaves a null that the !! turns
    // into a NullPointerException, so a PurchaseHistory is never built with a defaulted flag.
    return AppSubscriptionMetadataFields.PurchaseHistory(
      hadPurchased = hadPurchased!!,
      hadTrial = hadTrial!!,
      hadIntroductoryPricing = hadIntroductoryPricing!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AppSubscriptionMetadataFields.PurchaseHistory
  ) {
    // The output carries the three names in the fixed order below, whatever order the input had.
    writer.name("hadPurchased")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.hadPurchased)
    writer.name("hadTrial")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.hadTrial)
    writer.name("hadIntroductoryPricing")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.hadIntroductoryPricing)
  }
}

/*
 * Maps an offer eligibility object of three boolean flags, where trial may be null and
 * introductoryPricing and discountOffers are required.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object OfferEligibilityAdapter : Adapter<AppSubscriptionMetadataFields.OfferEligibility> {
  private val RESPONSE_NAMES = listOf(
      "trial",
      "introductoryPricing",
      "discountOffers"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AppSubscriptionMetadataFields.OfferEligibility {
    // All three start as null so that a flag the JSON never supplies can be told apart from false.
    var trial: Boolean? = null
    var introductoryPricing: Boolean? = null
    var discountOffers: Boolean? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Only trial goes through NullableBooleanAdapter, so an explicit null is accepted for it.
        // The other two go through BooleanAdapter and expect a boolean value.
        0 -> trial = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        1 -> introductoryPricing = BooleanAdapter.fromJson(reader, customScalarAdapters)
        2 -> discountOffers = BooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // trial passes through unchanged, so an absent trial and a null trial both give null. A
    // missing introductoryPricing or discountOffers throws at the !!. For
    // {"introductoryPricing":true,"discountOffers":false}, the result is trial null,
    // introductoryPricing true and discountOffers false.
    return AppSubscriptionMetadataFields.OfferEligibility(
      trial = trial,
      introductoryPricing = introductoryPricing!!,
      discountOffers = discountOffers!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AppSubscriptionMetadataFields.OfferEligibility
  ) {
    writer.name("trial")
    // A null trial is written as a JSON null under its name, so all three names appear in the
    // output.
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.trial)
    writer.name("introductoryPricing")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.introductoryPricing)
    writer.name("discountOffers")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.discountOffers)
  }
}

package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only trial may be null; the other two flags must always be present.
 */
data class EligibilityInfo(
    @JsonKey("trial")
    val trial: Boolean?,
    @JsonKey("introductoryPricing")
    val introductoryPricing: Boolean,
    @JsonKey("discountOffers")
    val discountOffers: Boolean,
)

/*
 * Gson model of offer eligibility; only trial is nullable, so it may be absent.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class EligibilityInfo(
    @SerializedName("trial")
    val trial: Boolean?,
    @SerializedName("introductoryPricing")
    val introductoryPricing: Boolean,
    @SerializedName("discountOffers")
    val discountOffers: Boolean,
)

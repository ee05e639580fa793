/*
 * Holds the state of the current receipt: trial and intro-offer flags, an auto-renewal flag, an
 * expiration time, and an auto-resume time that may be null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class CurrentReceiptInfo(
    @SerializedName("isTrialPeriod")
    val isTrialPeriod: Boolean,
    @SerializedName("isIntroOfferPeriod")
    val isIntroOfferPeriod: Boolean,
    @SerializedName("expirationDate")
    val expirationDate: Long,
    @SerializedName("autoResumeDate")
    val autoResumeDate: Long?,
    @SerializedName("autoRenewing")
    val autoRenewing: Boolean,
)

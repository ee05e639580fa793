package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Receipt state of a subscription. autoResumeDate is the only nullable field; expirationDate
 * always carries a Long.
 */
data class CurrentReceiptInfo(
    @JsonKey("isTrialPeriod")
    val isTrialPeriod: Boolean,
    @JsonKey("isIntroOfferPeriod")
    val isIntroOfferPeriod: Boolean,
    @JsonKey("expirationDate")
    val expirationDate: Long,
    @JsonKey("autoResumeDate")
    val autoResumeDate: Long?,
    @JsonKey("autoRenewing")
    val autoRenewing: Boolean,
)

package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * All three flags are required booleans with no defaults.
 */
data class HistoricReceiptInfo(
    @JsonKey("hadPurchased")
    val hadPurchased: Boolean,
    @JsonKey("hadTrial")
    val hadTrial: Boolean,
    @JsonKey("hadIntroductoryPricing")
    val hadIntroductoryPricing: Boolean,
)

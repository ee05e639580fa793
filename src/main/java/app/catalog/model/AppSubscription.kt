/*
 * Describes one subscription product as Gson deserializes it, with each property bound to its JSON
 * key through SerializedName.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * Only currentReceiptInfo is declared nullable, so it is the one field the type lets be absent.
 * thumbnails and properties are string-to-string maps, while publications maps string keys to
 * PublicationSubscription entries.
 */
data class AppSubscription(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("hidden")
    val hidden: Boolean,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("purchased")
    val purchased: Boolean,
    @SerializedName("additionalUnlocks")
    val additionalUnlocks: AppSubscriptionAdditionalBackIssueUnlocks,
    @SerializedName("eligibilityInfo")
    val eligibilityInfo: EligibilityInfo,
    @SerializedName("currentReceiptInfo")
    val currentReceiptInfo: CurrentReceiptInfo?,
    @SerializedName("historicReceiptInfo")
    val historicReceiptInfo: HistoricReceiptInfo,
    @SerializedName("thumbnails")
    val thumbnails: Map<String, String>,
    @SerializedName("properties")
    val properties: Map<String, String>,
    @SerializedName("publications")
    val publications: Map<String, PublicationSubscription>
)

package app.catalog.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only currentReceiptInfo is nullable, so a subscription may lack a current receipt while
 * historicReceiptInfo, eligibilityInfo and additionalUnlocks are always required. Duration and
 * type are plain strings, not enums, and publications are keyed by string.
 */
data class AppSubscription(
    @c_2("id")
    val id: String,
    @c_2("name")
    val name: String,
    @c_2("description")
    val description: String,
    @c_2("type")
    val type: String,
    @c_2("duration")
    val duration: String,
    @c_2("hidden")
    val hidden: Boolean,
    @c_2("productId")
    val productId: String,
    @c_2("purchased")
    val purchased: Boolean,
    @c_2("additionalUnlocks")
    val additionalUnlocks: AppSubscriptionAdditionalBackIssueUnlocks,
    @c_2("eligibilityInfo")
    val eligibilityInfo: EligibilityInfo,
    @c_2("currentReceiptInfo")
    val currentReceiptInfo: CurrentReceiptInfo?,
    @c_2("historicReceiptInfo")
    val historicReceiptInfo: HistoricReceiptInfo,
    @c_2("thumbnails")
    val thumbnails: Map<String, String>,
    @c_2("properties")
    val properties: Map<String, String>,
    @c_2("publications")
    val publications: Map<String, PublicationSubscription>
)

/*
 * Holds the fields of a subscription offer as read from a catalog response, with each nested JSON
 * object as its own small data class. Every property is non-null except currentReceiptInfo,
 * OfferEligibility.trial and SubscriptionState.autoResumeDate. Dates are kept as the strings
 * received, without parsing.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.AppSubscriptionAdditionalBackIssueUnlocksUnit

/**
 * Data of the fragment AppSubscriptionMetadataFields on AppSubscription.
 */
data class AppSubscriptionMetadataFields(
    val id: String,
    val name: String,
    val description: String,
    val type: String,
    val duration: String,
    val hidden: Boolean,
    val productId: String,
    val purchased: Boolean,
    val additionalUnlocks: AdditionalUnlocks,
    val eligibilityInfo: OfferEligibility,
    val currentReceiptInfo: SubscriptionState?,
    val historicReceiptInfo: PurchaseHistory,
    val thumbnails: List<Link>,
    val properties: List<KeyValue>,
) : Fragment.Data {
    data class AdditionalUnlocks(
        val count: Int,
        val unit: AppSubscriptionAdditionalBackIssueUnlocksUnit,
    )

    data class OfferEligibility(
        val trial: Boolean?,
        val introductoryPricing: Boolean,
        val discountOffers: Boolean,
    )

    /**
     * Held in the nullable currentReceiptInfo, so code reading it must handle the null case.
     */
    data class SubscriptionState(
        val isTrialPeriod: Boolean,
        val isIntroOfferPeriod: Boolean,
        val expirationDate: String,
        val autoResumeDate: String?,
        val autoRenewing: Boolean,
    )

    data class PurchaseHistory(
        val hadPurchased: Boolean,
        val hadTrial: Boolean,
        val hadIntroductoryPricing: Boolean,
    )

    /**
     * Used both for thumbnails, as kind and url pairs, and nowhere else in this class.
     */
    data class Link(
        val kind: String,
        val url: String,
    )

    data class KeyValue(
        val key: String,
        val value: String,
    )
}

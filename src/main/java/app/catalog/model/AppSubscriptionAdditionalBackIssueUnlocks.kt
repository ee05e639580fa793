/*
 * Pairs a count with its unit for the extra back-issue unlocks attached to a subscription.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.AppSubscriptionAdditionalBackIssueUnlocksUnit
import com.google.gson.annotations.SerializedName

/**
 * Read count together with unit, since neither alone gives the amount.
 */
data class AppSubscriptionAdditionalBackIssueUnlocks(
    @SerializedName("count")
    val count: Int,
    @SerializedName("unit")
    val unit: AppSubscriptionAdditionalBackIssueUnlocksUnit
)

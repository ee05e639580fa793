package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.AppSubscriptionAdditionalBackIssueUnlocksUnit
import com.google.gson.annotations.SerializedName as c_2

/**
 * A number of back-issue unlocks, given in the unit stored alongside it.
 */
data class AppSubscriptionAdditionalBackIssueUnlocks(
    @c_2("count")
    val count: Int,
    @c_2("unit")
    val unit: AppSubscriptionAdditionalBackIssueUnlocksUnit
)

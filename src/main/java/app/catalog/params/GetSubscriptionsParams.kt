package app.catalog.params

import app.catalog.model.SubscriptionFilter
import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are optional; first and after page through subscriptions.
 */
data class GetSubscriptionsParams(
    @c_2("subscriptionFilter")
    val subscriptionFilter: SubscriptionFilter? = null,
    @c_2("first")
    val first: Int? = null,
    @c_2("after")
    val after: String? = null,
)

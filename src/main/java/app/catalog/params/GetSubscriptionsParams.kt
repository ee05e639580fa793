/*
 * Holds a subscriptions query for Gson: an optional filter, a page size in first and a cursor in
 * after, all null unless set.
 */
package app.catalog.params

import app.catalog.model.SubscriptionFilter
import com.google.gson.annotations.SerializedName

data class GetSubscriptionsParams(
    @SerializedName("subscriptionFilter")
    val subscriptionFilter: SubscriptionFilter? = null,
    @SerializedName("first")
    val first: Int? = null,
    @SerializedName("after")
    val after: String? = null,
)

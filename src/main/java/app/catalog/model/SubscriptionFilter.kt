/*
 * Filters subscriptions through nested conditions. AND and OR hold further SubscriptionFilter
 * instances, so conditions can be combined to any depth.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a call with no arguments leaves every condition unset.
 */
data class SubscriptionFilter(
    @SerializedName("AND")
    val and: List<SubscriptionFilter>? = null,
    @SerializedName("OR")
    val or: List<SubscriptionFilter>? = null,
    @SerializedName("productId")
    val productId: StringFilter? = null,
    @SerializedName("purchased")
    val purchased: BooleanFilter? = null,
    @SerializedName("publication")
    val publication: PublicationFilter? = null,
    @SerializedName("properties")
    val properties: MapFilter? = null
)

/*
 * Gson-mapped link from a subscription to one publication id, flagging whether the period unlocks
 * all content.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PublicationSubscription(
    @SerializedName("publicationId")
    val publicationId: String,
    @SerializedName("unlocksAllContentDuringPeriod")
    val unlocksAllContentDuringPeriod: Boolean
)

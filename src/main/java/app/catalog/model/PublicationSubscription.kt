package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Links a subscription to one publication by id with a single access flag.
 */
data class PublicationSubscription(
    @JsonKey("publicationId")
    val publicationId: String,
    @JsonKey("unlocksAllContentDuringPeriod")
    val unlocksAllContentDuringPeriod: Boolean
)

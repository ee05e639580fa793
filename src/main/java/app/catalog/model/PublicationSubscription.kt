package app.catalog.model

import serialization.JsonKey

/**
 * Links a subscription to one publication by id with a single access flag.
 */
data class PublicationSubscription(
    @JsonKey("publicationId")
    val publicationId: String,
    @JsonKey("unlocksAllContentDuringPeriod")
    val unlocksAllContentDuringPeriod: Boolean
)

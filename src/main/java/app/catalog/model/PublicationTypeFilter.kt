package app.catalog.model

import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * negated defaults to false, so a filter built with only value matches that type.
 */
data class PublicationTypeFilter(
    @JsonKey("negated")
    val negated: Boolean = false,
    @JsonKey("value")
    val value: PublicationType
)

package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.IntOperation
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only negated has a default (false); operation may be null, value must be given.
 */
data class IntFilter(
    @JsonKey("negated")
    val negated: Boolean = false,
    @JsonKey("operation")
    val operation: IntOperation?,
    @JsonKey("value")
    val value: Int,
)

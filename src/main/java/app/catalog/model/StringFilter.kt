package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.StringOperation
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * operation and value are nullable with no default, so callers must pass both explicitly.
 */
data class StringFilter(
    @JsonKey("negated")
    val negated: Boolean = false,
    @JsonKey("operation")
    val operation: StringOperation?,
    @JsonKey("value")
    val value: String?
)

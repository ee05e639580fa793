package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.DateOperation
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Date condition on a string value. negated defaults to false, while operation is nullable but has
 * no default.
 */
data class DateFilter(
    @JsonKey("negated")
    val negated: Boolean = false,
    @JsonKey("operation")
    val operation: DateOperation?,
    @JsonKey("value")
    val value: String,
)

/*
 * String match condition; operation and value are nullable but have no defaults, so both must be
 * passed, while negated defaults to false.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.StringOperation
import com.google.gson.annotations.SerializedName

data class StringFilter(
    @SerializedName("negated")
    val negated: Boolean = false,
    @SerializedName("operation")
    val operation: StringOperation?,
    @SerializedName("value")
    val value: String?
)

/*
 * Filters a string list by content or size. Both are optional and null by default, and negated
 * starts as false.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class StringListFilter(
    @SerializedName("negated")
    val negated: Boolean = false,
    @SerializedName("content")
    val content: StringListContentFilter? = null,
    @SerializedName("size")
    val size: IntFilter? = null
)

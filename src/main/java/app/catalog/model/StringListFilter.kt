package app.catalog.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so an empty instance filters nothing and is not negated.
 */
data class StringListFilter(
    @c_2("negated")
    val negated: Boolean = false,
    @c_2("content")
    val content: StringListContentFilter? = null,
    @c_2("size")
    val size: IntFilter? = null
)

package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ListOperation
import com.google.gson.annotations.SerializedName as c_2

/**
 * Pairs a list operation with a string filter; a null operation leaves how the string filter
 * applies to the list open.
 */
data class StringListContentFilter(
    @c_2("operation")
    val operation: ListOperation?,
    @c_2("value")
    val value: StringFilter
)

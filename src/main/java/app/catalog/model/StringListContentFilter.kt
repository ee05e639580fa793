/*
 * Pairs a nullable list operation with the string filter it applies to list content.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ListOperation
import com.google.gson.annotations.SerializedName

data class StringListContentFilter(
    @SerializedName("operation")
    val operation: ListOperation?,
    @SerializedName("value")
    val value: StringFilter
)

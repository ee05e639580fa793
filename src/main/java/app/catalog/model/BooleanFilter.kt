/*
 * Wraps a single boolean value that a filter compares against.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class BooleanFilter(
    @SerializedName("value")
    val value: Boolean
)

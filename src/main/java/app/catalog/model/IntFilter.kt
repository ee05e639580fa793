/*
 * Gson model of an integer filter; negated defaults to false only in Kotlin constructor calls.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.IntOperation
import com.google.gson.annotations.SerializedName

data class IntFilter(
    @SerializedName("negated")
    val negated: Boolean = false,
    @SerializedName("operation")
    val operation: IntOperation?,
    @SerializedName("value")
    val value: Int,
)

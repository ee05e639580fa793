/*
 * Gson model wrapping only a sort direction for an integer field.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import com.google.gson.annotations.SerializedName

data class IntComparator(
    @SerializedName("direction")
    val direction: Direction,
)

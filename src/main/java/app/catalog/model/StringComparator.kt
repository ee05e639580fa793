/*
 * Sort setting for string values, holding only a required Direction.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import com.google.gson.annotations.SerializedName

data class StringComparator(
    @SerializedName("direction")
    val direction: Direction
)

/*
 * Date sort order, carrying only a direction that has no default.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import com.google.gson.annotations.SerializedName

data class DateComparator(
    @SerializedName("direction")
    val direction: Direction,
)

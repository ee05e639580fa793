package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Direction is required and has no default.
 */
data class IntComparator(
    @JsonKey("direction")
    val direction: Direction,
)

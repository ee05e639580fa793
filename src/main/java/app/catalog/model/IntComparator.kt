package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import json.JsonKey

/**
 * Direction is required and has no default.
 */
data class IntComparator(
    @JsonKey("direction")
    val direction: Direction,
)

package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import serialization.JsonKey

/**
 * Only a direction is set; the property being sorted is given elsewhere.
 */
data class StringComparator(
    @JsonKey("direction")
    val direction: Direction
)

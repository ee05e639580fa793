package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only a direction is set; the property being sorted is given elsewhere.
 */
data class StringComparator(
    @JsonKey("direction")
    val direction: Direction
)

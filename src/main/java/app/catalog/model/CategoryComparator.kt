package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Sort key for categories; both fields are optional and default to null.
 */
data class CategoryComparator(
    @JsonKey("name")
    val name: StringComparator? = null,
    @JsonKey("property")
    val property: PropertyComparator? = null,
)

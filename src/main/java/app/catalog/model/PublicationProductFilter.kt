package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Same AND and OR nesting as PublicationFilter; every criterion is optional and defaults to null.
 */
data class PublicationProductFilter(
    @JsonKey("AND")
    val and: List<PublicationProductFilter>? = null,
    @JsonKey("OR")
    val or: List<PublicationProductFilter>? = null,
    @JsonKey("type")
    val type: StringFilter? = null,
    @JsonKey("productId")
    val productId: StringFilter? = null,
    @JsonKey("purchased")
    val purchased: BooleanFilter? = null,
    @JsonKey("hidden")
    val hidden: BooleanFilter? = null,
    @JsonKey("properties")
    val properties: MapFilter? = null
)

/*
 * Product filter that nests through the AND and OR lists of further PublicationProductFilter
 * values; every field defaults to null, and type is matched as a string through StringFilter.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PublicationProductFilter(
    @SerializedName("AND")
    val and: List<PublicationProductFilter>? = null,
    @SerializedName("OR")
    val or: List<PublicationProductFilter>? = null,
    @SerializedName("type")
    val type: StringFilter? = null,
    @SerializedName("productId")
    val productId: StringFilter? = null,
    @SerializedName("purchased")
    val purchased: BooleanFilter? = null,
    @SerializedName("hidden")
    val hidden: BooleanFilter? = null,
    @SerializedName("properties")
    val properties: MapFilter? = null
)

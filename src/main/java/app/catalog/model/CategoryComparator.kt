/*
 * Sort key for categories: by name or by a property, each null by default.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class CategoryComparator(
    @SerializedName("name")
    val name: StringComparator? = null,
    @SerializedName("property")
    val property: PropertyComparator? = null,
)

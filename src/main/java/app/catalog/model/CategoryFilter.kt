/*
 * Filter over categories whose AND and OR lists hold further CategoryFilter values, so filters can
 * nest to any depth.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a caller sets only the conditions it needs.
 */
data class CategoryFilter(
    // connection operator:
    @SerializedName("AND")
    val and: List<CategoryFilter>? = null,
    @SerializedName("OR")
    val or: List<CategoryFilter>? = null,
    @SerializedName("id")
    val id: StringFilter? = null,
    @SerializedName("parentCategoryId")
    val parentCategoryId: StringFilter? = null,
    @SerializedName("name")
    val name: StringFilter? = null,
    @SerializedName("properties")
    val properties: MapFilter? = null,
    @SerializedName("issues")
    val issues: IssueListFilter? = null,
)

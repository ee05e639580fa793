package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Filter tree for categories: AND and OR hold nested filters of the same type, so conditions can
 * nest to any depth. Every field defaults to null.
 */
data class CategoryFilter(
    // connection operator:
    @JsonKey("AND")
    val and: List<CategoryFilter>? = null,
    @JsonKey("OR")
    val or: List<CategoryFilter>? = null,
    @JsonKey("id")
    val id: StringFilter? = null,
    @JsonKey("parentCategoryId")
    val parentCategoryId: StringFilter? = null,
    @JsonKey("name")
    val name: StringFilter? = null,
    @JsonKey("properties")
    val properties: MapFilter? = null,
    @JsonKey("issues")
    val issues: IssueListFilter? = null,
)

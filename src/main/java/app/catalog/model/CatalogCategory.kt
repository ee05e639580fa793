package app.catalog.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * A null parentCategoryId marks a category with no parent; issues defaults to null when absent.
 */
data class CatalogCategory(
    @c_2("id") val id: String,
    @c_2("name") val name: String,
    @c_2("parentCategoryId") val parentCategoryId: String?,
    @c_2("thumbnails") val thumbnails: Map<String, String>,
    @c_2("properties") val properties: Map<String, String>,
    @c_2("issues") val issues: Page<CatalogIssue>? = null
)

/*
 * Models one catalog category with an optional page of its issues, with keys mapped for Gson.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * parentCategoryId may be null, and issues defaults to null, so code that builds a category
 * without issues can leave it out.
 */
data class CatalogCategory(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("parentCategoryId") val parentCategoryId: String?,
    @SerializedName("thumbnails") val thumbnails: Map<String, String>,
    @SerializedName("properties") val properties: Map<String, String>,
    @SerializedName("issues") val issues: Page<CatalogIssue>? = null
)

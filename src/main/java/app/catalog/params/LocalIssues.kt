/*
 * Bundles local regular issues and preview issues as two required, separate lists.
 */
package app.catalog.params

import com.google.gson.annotations.SerializedName

data class LocalIssues(
    @SerializedName("issues")
    val issues: List<LocalCatalogIssue>,
    @SerializedName("previewIssues")
    val previewIssues: List<LocalCatalogPreviewIssue>,
)

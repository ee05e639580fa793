package app.catalog.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both lists are required, non-null values; either may be empty.
 */
data class LocalIssues(
    @c_2("issues")
    val issues: List<LocalCatalogIssue>,
    @c_2("previewIssues")
    val previewIssues: List<LocalCatalogPreviewIssue>,
)

package app.catalog.params

import z3.c_2

/**
 * Both lists are required, non-null values; either may be empty.
 */
data class LocalIssues(
    @c_2("issues")
    val issues: List<LocalCatalogIssue>,
    @c_2("previewIssues")
    val previewIssues: List<LocalCatalogPreviewIssue>,
)

package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Preview of an issue. Unlike DefaultCatalogIssue, numberOfPages here is nullable, while
 * contentLength is still required.
 */
data class DefaultCatalogPreviewIssue(
    @JsonKey("id")
    val id: String,
    @JsonKey("version")
    val version: Int,
    @JsonKey("contentLength")
    val contentLength: Long,
    @JsonKey("numberOfPages")
    val numberOfPages: Int?,
    @JsonKey("state")
    val state: CatalogIssueState
)

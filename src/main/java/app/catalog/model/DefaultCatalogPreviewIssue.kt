/*
 * Preview of an issue with its own id, version, size and state; unlike a full issue, its page
 * count may be null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class DefaultCatalogPreviewIssue(
    @SerializedName("id")
    val id: String,
    @SerializedName("version")
    val version: Int,
    @SerializedName("contentLength")
    val contentLength: Long,
    @SerializedName("numberOfPages")
    val numberOfPages: Int?,
    @SerializedName("state")
    val state: CatalogIssueState
)

package app.catalog.params

import app.catalog.model.CatalogIssueState
import com.google.gson.annotations.SerializedName as c_2

/**
 * A preview entry refers to its full issue through issueId, separate from its own id.
 */
data class LocalCatalogPreviewIssue(
    @c_2("id")
    val id: String,
    @c_2("version")
    val version: Int,
    @c_2("publicationId")
    val publicationId: String,
    @c_2("issueId")
    val issueId: String,
    @c_2("state")
    val state: CatalogIssueState,
)

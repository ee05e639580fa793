package app.catalog.params

import app.catalog.model.CatalogIssueState
import com.raltalor.purple.android.catalog.db.catalog.CatalogPreviewIssue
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
) {
    companion object {
        /** The stored preview issue with its content [state]. */
        fun from(preview: CatalogPreviewIssue, state: CatalogIssueState) =
            LocalCatalogPreviewIssue(preview.id, preview.version, preview.publicationId, preview.issueId, state)
    }
}

/*
 * Gson view of a stored preview issue that links it to its publication and to the issue it
 * previews, together with a content state.
 */
package app.catalog.params

import app.catalog.model.CatalogIssueState
import com.raltalor.purple.android.catalog.db.catalog.CatalogPreviewIssue
import com.google.gson.annotations.SerializedName

data class LocalCatalogPreviewIssue(
    @SerializedName("id")
    val id: String,
    @SerializedName("version")
    val version: Int,
    @SerializedName("publicationId")
    val publicationId: String,
    @SerializedName("issueId")
    val issueId: String,
    @SerializedName("state")
    val state: CatalogIssueState,
) {
    /**
     * from copies id, version, publicationId and issueId from the stored record in constructor
     * order and adds the state the caller passes in.
     */
    companion object {
        /** The stored preview issue with its content [state]. */
        fun from(preview: CatalogPreviewIssue, state: CatalogIssueState) =
            LocalCatalogPreviewIssue(preview.id, preview.version, preview.publicationId, preview.issueId, state)
    }
}

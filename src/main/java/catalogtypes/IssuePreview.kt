/*
 * Holds a stored preview together with its issue, publication and content relations. The Issue
 * interface is delegated to a DownloadableIssue that is built once, at construction, from the
 * preview and those parts.
 */
package catalogtypes

import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication
import com.raltalor.purple.android.catalog.db.catalog.CatalogPreviewIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue as StoredIssue
import catalog.CatalogIssue as DownloadableIssue

/**
 * The preview of an issue as the catalog server describes it for a download, with its issue and
 * publication (stored with it); [issueId] is the id of its issue. A preview needs no purchase.
 */
data class IssuePreview(
    val preview: CatalogPreviewIssue,
    val issue: StoredIssue,
    override val publication: CatalogPublication,
    val contents: List<CatalogIssueContentRelation>,
) : issues.Issue by DownloadableIssue.of(preview, issue, publication, contents, null) {

    /**
     * Taken from the preview record, not from the issue field.
     */
    val issueId: String get() = preview.issueId
}

/*
 * Builds the catalog's view of one issue's state from its content state, using a default
 * IssueState when there is none.
 */
package catalogmodel

import app.catalog.model.CatalogIssueState
import app.issuecontent.IssueState
import com.raltalor.purple.android.catalog.graphql.CatalogIssueStateError
import com.raltalor.purple.android.content.IssueDownloadState

/**
 * The content state of the issue [issueId] as the web page sees it; without a content state the
 * issue is not installed.
 */
fun IssueState?.toIssueState(issueId: String): CatalogIssueState {
    val state = this ?: IssueState()
    // downloading is true only for DOWNLOADING. The failure cause is mapped by enum name, so every
    // cause name must exist in CatalogIssueStateError, or valueOf throws.
    return CatalogIssueState(
        issueId,
        state.installState,
        state.updateAvailable,
        state.downloadState == IssueDownloadState.DOWNLOADING,
        state.downloadProgress,
        state.failureCause?.let { CatalogIssueStateError.valueOf(it.name) },
    )
}

/*
 * Immutable snapshot of an issue's install and download status. The defaults describe an
 * uninstalled, idle issue with no progress, no update and no failure.
 */
package app.issuecontent

import com.raltalor.purple.android.catalog.graphql.CatalogIssueInstallState
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause

data class IssueState(
    val installState: CatalogIssueInstallState = CatalogIssueInstallState.NOT_INSTALLED,
    val downloadState: IssueDownloadState = IssueDownloadState.IDLE,
    val downloadProgress: Int = 0,
    val updateAvailable: Boolean = false,
    val failureCause: DownloadFailureCause? = null,
)

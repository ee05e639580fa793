package app.issuecontent

import issues.Issue

/**
 * Controls issue downloads by issue id and reports install state.
 */
interface IssueDownloadController {
    fun startDownload(issueId: String)
    fun cancelDownload(issueId: String)
    /** Whether the app downloads issues at all (not whether a download runs now). */
    fun isDownloading(): Boolean
    fun getActiveDownloadCount(): Int
    /**
     * Returns the required space for the issue as a Long.
     */
    fun getRequiredSpace(issue: Issue): Long
    fun isInstalled(issueId: String): Boolean
    /**
     * The content with the given id was closed: the cleanup runs soon unless it is opened again.
     */
    fun scheduleCleanup(contentId: String)
    fun cancelCleanup(contentId: String)
    /**
     * The issue is open: the cleanup keeps it.
     */
    fun onIssueOpened(issueId: String)
}

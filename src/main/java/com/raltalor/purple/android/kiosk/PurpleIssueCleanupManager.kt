/*
 * Implements IssueDownloadController over the content manager. Downloads are started and paused on
 * a private IO scope. Opening an issue marks it open, cancels any pending cleanup and touches its
 * folders. scheduleCleanup takes the issue out of the open set and runs cleanup after a delay.
 * Each schedule or open cancels the pending job first, so at most one cleanup job is kept in
 * cleanupJob.
 */
package com.raltalor.purple.android.kiosk

import app.content.storage.DownloadableIssueService
import app.issuecontent.IssueDownloadController
import com.raltalor.purple.android.R
import com.raltalor.purple.android.config.SettingsStore
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.extensions.getPackageBundles
import dispatchers.DispatcherProvider
import issues.Issue
import issues.IssueContentIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Downloads by issue id, and the automatic cleanup of installed issues: after an issue is closed,
 * installed issues not used for the configured number of days are removed, and beyond the
 * configured number of issues the least recently used ones are. Open issues are never removed.
 * An issue's last use is the time its folder was written: installed or opened.
 */
class PurpleIssueCleanupManager(
    private val contentManager: AndroidContentManager,
    private val issueContentManager: IssueContentManager,
    private val storageConfig: SettingsStore,
    private val downloadableIssueService: DownloadableIssueService,
    dispatcherProvider: DispatcherProvider,
    private val cleanupDelayMillis: Long = CLEANUP_DELAY_MILLIS
) : IssueDownloadController {

    /**
     * SupervisorJob keeps one failed download or cleanup from cancelling the scope and the other
     * coroutines in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)
    /**
     * Ids of the issues opened and not yet closed. It is a concurrent set because callers change
     * it while cleanup reads it on IO threads.
     */
    private val openIssues: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Volatile, so a cancel from any thread sees the job stored most recently.
     */
    @Volatile
    private var cleanupJob: Job? = null

    override fun startDownload(issueId: String) {
        scope.launch {
            // Failures of the lookup or of the download start are swallowed. An id the service
            // does not know does nothing.
            runCatching {
                downloadableIssueService.getIssue(issueId)?.let { issueContentManager.startDownloadIssue(it) }
            }
        }
    }

    override fun cancelDownload(issueId: String) {
        scope.launch {
            // Pauses the issue's package when one exists. An issue without a package is ignored.
            contentManager.findPackageOfIssue(issueId)?.let { contentManager.pause(it.id) }
        }
    }

    /** This app downloads issues (the settings screen shows the cleanup settings by it). */
    override fun isDownloading(): Boolean = true

    override fun getActiveDownloadCount(): Int = contentManager.getActiveDownloadCount()

    /**
     * The sum of the issue's bundle sizes. For example, bundles of 40 and 60 give 100.
     */
    override fun getRequiredSpace(issue: Issue): Long = issue.getPackageBundles().sumOf { it.size }

    /**
     * Reads the current packages snapshot without suspending. The result is true when any package
     * of the issue is installed.
     */
    override fun isInstalled(issueId: String): Boolean =
        contentManager.packages.value.values.any { it.belongsTo(issueId) && it.state == PackageInstallState.INSTALLED }

    override fun scheduleCleanup(contentId: String) {
        // The issue leaves the open set at once, although the cleanup itself waits for the delay.
        openIssues.remove(IssueContentIds.toIssueId(contentId))
        cleanupJob?.cancel()
        cleanupJob = scope.launch {
            // Any cancel during this delay stops the cleanup before it starts: another schedule,
            // an onIssueOpened or cancelCleanup.
            delay(cleanupDelayMillis)
            cleanup()
        }
    }

    override fun cancelCleanup(contentId: String) {
        // Cancels whichever cleanup is pending, whatever content it was scheduled for.
        cleanupJob?.cancel()
    }

    override fun onIssueOpened(issueId: String) {
        openIssues.add(issueId)
        cleanupJob?.cancel()
        // Setting the folders' modified time to now marks the issue as just used. Cleanup sorts
        // and expires packages by that time.
        contentManager.packages.value.values
            .filter { it.belongsTo(issueId) }
            .forEach { lastUsedFolder(it).setLastModified(System.currentTimeMillis()) }
    }

    private suspend fun cleanup() {
        // A setting of 0, which is also the default, turns that rule off, and the same holds for
        // keep below.
        val days = storageConfig.getIntResource(R.string.preference_issue_cleanup_days_key, 0)
        val keep = storageConfig.getIntResource(R.string.preference_issue_cleanup_issue_count_key, 0)
        val installed = contentManager.getPackages()
            .filter { it.state == PackageInstallState.INSTALLED }
            .sortedByDescending { lastUsedFolder(it).lastModified() }
        // Open issues are never removed, but they still count in installed.size below.
        val closed = installed.filterNot { contentPackage -> openIssues.any { contentPackage.belongsTo(it) } }
        val expired = if (days > 0) {
            // For example, days 30 sets the limit 30 days before now. A closed package whose
            // folder was last touched earlier than that is expired.
            val limit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong())
            closed.filter { lastUsedFolder(it).lastModified() < limit }
        } else {
            emptyList()
        }
        // Takes as many of the oldest closed packages as installed exceeds keep. For example, 7
        // installed with keep 5 takes the last 2 closed ones. The next line merges both lists and
        // deletes each package once.
        val surplus = if (keep > 0) closed.takeLast((installed.size - keep).coerceAtLeast(0)) else emptyList()
        (expired + surplus).distinct().forEach { issueContentManager.deleteContent(it.id) }
    }

    /**
     * The package's root directory. Its modified time serves as the last-use time.
     */
    private fun lastUsedFolder(contentPackage: ContentPackage) =
        contentManager.getContentProvider(contentPackage.id).rootDirectory

    /**
     * A package belongs to an issue when IssueContentIds maps its id to that issue id.
     */
    private fun ContentPackage.belongsTo(issueId: String) = IssueContentIds.toIssueId(id) == issueId

    private companion object {
        /**
         * Five seconds pass between scheduleCleanup and the cleanup unless the constructor is
         * given another delay.
         */
        const val CLEANUP_DELAY_MILLIS = 5_000L
    }
}

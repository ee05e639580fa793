/*
 * A KioskManager that forwards issue deletion and clearing to the issue content manager and
 * schedules catalog syncs through WorkManager.
 */
package com.raltalor.purple.android.kiosk

import android.app.Application
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.raltalor.purple.android.catalog.CatalogSynchronizationWorker
import issues.Issue

/**
 * The kiosk's issues on the device: deleting one removes its downloaded content.
 */
class DefaultKioskManager(
    private val issueContentManager: IssueContentManager,
    private val application: Application,
) : KioskManager {

    /**
     * Removes the issue's content package through the issue content manager.
     */
    override suspend fun deleteIssue(issue: Issue, silent: Boolean) {
        issueContentManager.removeIssue(issue)
    }

    /** Nothing to prepare: the issue content manager reads its packages in its own onCreate. */
    override fun onCreate() = Unit

    /**
     * Deletes every content package the manager returns, one at a time by id. An empty list
     * deletes nothing, and an exception stops the remaining deletions.
     */
    override suspend fun clearIssues() {
        issueContentManager.loadContentPackages().forEach { issueContentManager.deleteContent(it.id) }
    }

    /** Enqueues a full catalog sync (CatalogSynchronizationWorker) with WorkManager. */
    override fun sync() {
        // Uses enqueue, not unique work, so each call adds another one-time request. Repeated
        // calls can queue several syncs.
        WorkManager.getInstance(application).enqueue(OneTimeWorkRequest.from(CatalogSynchronizationWorker::class.java))
    }
}

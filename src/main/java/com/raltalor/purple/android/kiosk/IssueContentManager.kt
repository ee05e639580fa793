package com.raltalor.purple.android.kiosk

import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.content.IssueDownloadState
import issues.Issue
import app.content.storage.ContentProvider
import app.issuecontent.IssueState
import app.issuecontent.IssueStateListener
import kotlinx.coroutines.flow.Flow

/**
 * Issue content access for the kiosk: storages, downloaded content packages, downloads and content
 * state. Most calls suspend, while the state lookups and observers return directly.
 */
interface IssueContentManager {
    /**
     * must be called in application.onCreate
     */
    fun onCreate()

    /**
     * Loads all storages of this account on this device
     * @return available [Storage]s known to this account
     */
    suspend fun loadStorages(): List<Storage>

    /**
     * Loads the [Storage] for a given [id]
     * @return [Storage] for a given [id]
     */
    suspend fun findStorageById(id: String): Storage?

    /**
     * Loads all currently downloaded [ContentPackage]s
     * @return downloaded [ContentPackage]s
     */
    suspend fun loadContentPackages(): List<ContentPackage>

    /**
     * Loads all currently downloaded [ContentPackage]s in a given [storage]
     * @return downloaded [ContentPackage]s in a given [storage]
     */
    suspend fun getStorageContentPackages(storage: Storage): List<ContentPackage>

    /**
     * Loads the IDs of all currently downloaded [ContentPackage]s in the selected storage
     * @return IDs of downloaded [ContentPackage]s in the selected storage
     */
    suspend fun getIssueIds(): List<String>

    /**
     * Returns all issues which are downloaded in all available [Storage]s
     * @return a list of [ContentPackage]
     */
    suspend fun loadAllIssues(): List<ContentPackage>

    /**
     * Performs an update of the given [issue]
     */
    suspend fun updateIssue(issue: Issue, silent: Boolean)

    /**
     * Performs a update of the given [issues]
     */
    suspend fun updateIssues(issues: List<Issue>)

    /**
     * Performs a download of the given [issue]
     */
    suspend fun startDownloadIssue(issue: Issue) {
        // Delegates with silent set to false, so starting a download from here is always the
        // non-silent variant of downloadIssue.
        downloadIssue(issue, false)
    }

    /**
     * Counterpart to startDownloadIssue and downloadIssue; takes the same Issue that was passed
     * when the download began.
     */
    suspend fun cancelDownload(issue: Issue)

    /**
     * Performs a download of the given [issue]
     * @param issue [Issue]
     * @param silent Boolean
     */
    suspend fun downloadIssue(issue: Issue, silent: Boolean)

    /**
     * deletes the content with the given [contentId]
     */
    suspend fun deleteContent(contentId: String)

    /**
     * Adds the given [issue] to the given [storage]
     * @return Boolean
     */
    suspend fun addIssueToStorage(storage: Storage, issue: Issue, offlineMode: Boolean): Boolean

    /**
     * Adds or updates the given [issue] to or in the selected [Storage]
     * @return Boolean
     */
    suspend fun addOrUpdateIssue(issue: Issue): Boolean =
        addIssueToStorage(getSelectedStorage(), issue, false)

    /**
     * Non-null, unlike getDefaultStorage, so addOrUpdateIssue can always pass a storage without a
     * null check.
     */
    suspend fun getSelectedStorage(): Storage

    /**
     * May return null, so callers must handle a device on which no default storage is known.
     */
    suspend fun getDefaultStorage(): Storage?

    /**
     * Returns the [IssueDownloadState] for the given contentId or null
     */
    fun getContentDownloadState(contentId: String): IssueDownloadState?

    /**
     * Retrieves a [ContentPackage] with the given issueId with all content metadata.
     * @param issueId String
     * @return The [ContentPackage] with the given [issueId]
     */
    suspend fun getContentPackage(issueId: String): ContentPackage?

    /**
     * Provides an observable flow of the [IssueState] for a given contentId and version
     * @param contentId String
     * @param version Int
     * @return a [Flow] of [IssueState]
     */
    fun observeContentState(contentId: String, version: Int): Flow<IssueState?>

    /**
     * Provides an observable flow of the [IssueState] for the given issue
     * @param issue Issue
     * @return a [Flow] of [IssueState]
     */
    fun observeIssueContent(issue: Issue): Flow<IssueState?> = observeContentState(issue.contentId, issue.version)

    /**
     * Is triggered if a content state changes
     */
    fun addIssueStateListener(issueStateListener: IssueStateListener)

    /**
     * Provides a single [IssueState] for the given [contentId] and [version].
     *
     * @return a single [IssueState] for the given [contentId].
     */
    suspend fun getContentState(contentId: String, version: Int): IssueState?

    suspend fun isStorageAvailable(storage: Storage): Boolean

    /**
     * Stops the download of the given [issue]; it can be resumed with startDownloadIssue.
     */
    suspend fun pauseIssue(issue: Issue)

    /**
     * Stops the download of the given [issue] and removes its content from the device.
     */
    suspend fun removeIssue(issue: Issue)

    /**
     * Adds the given [issues] to the selected [Storage] and downloads them.
     */
    suspend fun startDownloadIssues(issues: List<Issue>)

    /**
     * Access to the files of the content with the given [contentId].
     */
    fun getIssueDownloadState(contentId: String): ContentProvider
}

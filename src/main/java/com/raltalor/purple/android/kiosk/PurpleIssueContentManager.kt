/*
 * Implements IssueContentManager as a thin layer over AndroidContentManager, where each issue is a
 * content package keyed by its content id. downloadIssue checks the connection and free space,
 * creates the package on the selected storage when needed and hands the bundle requests to the
 * content manager. State reaches callers two ways. observeContentState maps one package's flow to
 * IssueState. Registered listeners get changes from the package event stream, filtered against the
 * last state per package. onCreate starts the package load in the background.
 */
package com.raltalor.purple.android.kiosk

import app.content.storage.ContentProvider
import app.content.storage.PackageBundleMapper
import app.content.storage.PackageEvent
import app.issuecontent.IssueState
import app.issuecontent.IssueStateListener
import com.raltalor.purple.android.R
import com.raltalor.purple.android.catalog.graphql.CatalogIssueInstallState
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.config.SettingsStore
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.extensions.getPackageBundles
import com.raltalor.purple.android.extensions.toContentPackage
import dispatchers.DispatcherProvider
import issues.Issue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The issues' content on the device, over the [AndroidContentManager]: an issue is one content
 * package (id = its content id), downloaded from the URLs [bundleUrlResolver] gives for its zips.
 */
class PurpleIssueContentManager(
    private val contentManager: AndroidContentManager,
    private val storageConfig: SettingsStore,
    private val connectivityService: ConnectivityService,
    private val bundleUrlResolver: PackageBundleMapper,
    private val dispatcherProvider: DispatcherProvider
) : IssueContentManager {

    /**
     * SupervisorJob, so a failure in one launched coroutine, such as the load or the event
     * collector, does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)
    /**
     * Copy-on-write, so listeners can be added while the collector iterates over them.
     */
    private val listeners = CopyOnWriteArrayList<IssueStateListener>()
    /**
     * The last state reported per content id. Only the single event collector below reads or
     * writes it.
     */
    private val lastStates = HashMap<String, IssueState>()

    override fun onCreate() {
        // Returns at once while the load runs on the IO scope, so packages can still be missing
        // right after onCreate.
        scope.launch { contentManager.load() }
    }

    /**
     * Only the storages that are mounted right now.
     */
    override suspend fun loadStorages(): List<Storage> = contentManager.getMountedStorages()

    /** A storage that is not mounted now (a removed card) is found too; it is not available. */
    override suspend fun findStorageById(id: String): Storage? =
        contentManager.getStorages().firstOrNull { it.id == id } ?: contentManager.removableStorage(id)

    /**
     * Returns the content manager's packages without the per-storage mount filter that
     * loadAllIssues applies.
     */
    override suspend fun loadContentPackages(): List<ContentPackage> = contentManager.getPackages()

    override suspend fun getStorageContentPackages(storage: Storage): List<ContentPackage> =
        contentManager.getPackages(storage)

    override suspend fun getIssueIds(): List<String> = contentManager.getPackageIds()

    /**
     * Packages of the mounted storages only, collected storage by storage.
     */
    override suspend fun loadAllIssues(): List<ContentPackage> =
        contentManager.getMountedStorages().flatMap { contentManager.getPackages(it) }

    /** An installed issue of another version is downloaded again. */
    override suspend fun updateIssue(issue: Issue, silent: Boolean) {
        // An issue without a package is left alone, so updating never starts a first download.
        val installed = contentManager.getPackage(issue.contentId) ?: return
        // Any difference in version triggers the update, whether the catalog version is newer or
        // older.
        if (installed.version != issue.version) {
            addOrUpdateIssue(issue)
            // Any OfflineException or NotEnoughFreeSpaceException from downloadIssue goes to the
            // caller.
            downloadIssue(issue, silent)
        }
    }

    override suspend fun updateIssues(issues: List<Issue>) {
        // Updates run one by one and silently. An exception for one issue stops the issues after
        // it.
        issues.forEach { updateIssue(it, true) }
    }

    override suspend fun cancelDownload(issue: Issue) {
        // Cancelling pauses the package rather than deleting it.
        contentManager.pause(issue.contentId)
    }

    /**
     * Fails with [OfflineException] without a connection and with [NotEnoughFreeSpaceException]
     * when the storage cannot hold the issue's zips; else the download runs in the background.
     */
    override suspend fun downloadIssue(issue: Issue, silent: Boolean) {
        // Checked first, so a call made offline creates no package.
        if (!connectivityService.isConnected()) {
            throw OfflineException()
        }
        // Reuses the issue's package wherever it lives. Otherwise it adds one to the selected
        // storage and reads it back by content id.
        val contentPackage = contentManager.getPackage(issue.contentId)
            ?: getSelectedStorage().let { storage ->
                addIssueToStorage(storage, issue, false)
                contentManager.getPackage(issue.contentId)!!
            }
        // Space is checked on the storage the package is on, which can differ from the one
        // selected now.
        val storage = contentManager.findStorage(contentPackage.storageId)
        val bundles = issue.getPackageBundles()
        // Sums all bundle sizes. For example, bundles of 300 and 200 need 500.
        val required = bundles.sumOf { it.size }
        // The directory is created first because File.usableSpace reports 0 for a path that does
        // not exist.
        val available = storage.path.apply { mkdirs() }.usableSpace
        if (required > available) {
            throw NotEnoughFreeSpaceException(required, available)
        }
        // Each bundle is paired with the request the resolver builds for it. The resolution runs
        // on the IO dispatcher.
        val requests = withContext(dispatcherProvider.io) {
            bundles.map { it to bundleUrlResolver.toRequest(it) }
        }
        // As the KDoc above states, the download goes on in the background after this call
        // returns.
        contentManager.download(contentPackage, requests)
    }

    override suspend fun deleteContent(contentId: String) {
        contentManager.delete(contentId)
    }

    /**
     * Builds the package from the issue for that storage's id. The returned Boolean is the content
     * manager's answer.
     */
    override suspend fun addIssueToStorage(storage: Storage, issue: Issue, offlineMode: Boolean): Boolean =
        contentManager.addPackage(storage, issue.toContentPackage(storage.id))

    /** The storage chosen in the settings while it is available, else the internal one. */
    override suspend fun getSelectedStorage(): Storage {
        // The chosen storage is used only while it is known and mounted. Otherwise the internal
        // storage is used.
        val id = storageConfig.getStringResource(R.string.preferenceDefaultStorage, "")
        return findStorageById(id)?.takeIf { isStorageAvailable(it) } ?: contentManager.getInternalStorage()
    }

    override suspend fun getDefaultStorage(): Storage? = contentManager.getInternalStorage()

    /**
     * Reads the in-memory package map. Installed, failed and unknown packages all report IDLE, and
     * a missing package reports null.
     */
    override fun getContentDownloadState(contentId: String): IssueDownloadState? =
        when (contentManager.packages.value[contentId]?.state) {
            PackageInstallState.DOWNLOADING -> IssueDownloadState.DOWNLOADING
            PackageInstallState.PAUSED -> IssueDownloadState.PAUSED
            null -> null
            else -> IssueDownloadState.IDLE
        }

    /** The package of the issue with the given id (a content id ends with its issue id). */
    override suspend fun getContentPackage(issueId: String): ContentPackage? =
        contentManager.findPackageOfIssue(issueId)

    /**
     * Recomputes the state on each emission of the package and its percent, comparing against the
     * given catalog version.
     */
    override fun observeContentState(contentId: String, version: Int): Flow<IssueState?> =
        contentManager.observePackage(contentId).map { (contentPackage, percent) ->
            toIssueState(contentPackage, percent, version)
        }

    /**
     * Only the call that brings the list to exactly one listener starts the collector. Later
     * listeners are served by that collector, which runs until the scope is cancelled.
     */
    override fun addIssueStateListener(issueStateListener: IssueStateListener) {
        listeners.add(issueStateListener)
        if (listeners.size == 1) {
            scope.launch {
                contentManager.packageEvents.collect { event ->
                    val contentPackage = when (event) {
                        is PackageEvent.PackageAdded -> event.contentPackage
                        is PackageEvent.PackageRemoved -> event.contentPackage
                        is PackageEvent.PackageUpdated -> event.newPackage
                        is PackageEvent.PackageDownloadProgressChanged -> event.contentPackage
                        is PackageEvent.PackageStateChanged -> event.contentPackage
                    }
                    // The state is read again from the content manager instead of from the event,
                    // so every event type yields that package's current state.
                    val newState = getContentState(contentPackage.id, contentPackage.version)
                    // A package seen for the first time is compared with an empty IssueState, so
                    // listeners hear of it unless its state is empty too.
                    val oldState = lastStates.put(contentPackage.id, newState) ?: IssueState()
                    // Events that leave the state unchanged, such as progress at the same percent,
                    // reach no listener.
                    if (oldState != newState) {
                        listeners.forEach { it.onStateChanged(contentPackage.id, oldState, newState) }
                    }
                }
            }
        }
    }

    /**
     * version is the catalog's version and feeds updateAvailable. A missing package gives an empty
     * IssueState.
     */
    override suspend fun getContentState(contentId: String, version: Int): IssueState =
        toIssueState(contentManager.getPackage(contentId), contentManager.getProgress(contentId), version)

    /**
     * True only when the storage is both known to the content manager and mounted.
     */
    override suspend fun isStorageAvailable(storage: Storage): Boolean =
        contentManager.getStorages().contains(storage) && contentManager.isMounted(storage)

    override suspend fun pauseIssue(issue: Issue) {
        contentManager.pause(issue.contentId)
    }

    override suspend fun removeIssue(issue: Issue) {
        contentManager.delete(issue.contentId)
    }

    override suspend fun startDownloadIssues(issues: List<Issue>) {
        // Starts the issues in order through startDownloadIssue. An exception stops the issues
        // after it.
        issues.forEach { startDownloadIssue(it) }
    }

    /**
     * Returns the content manager's ContentProvider for that content id.
     */
    override fun getIssueDownloadState(contentId: String): ContentProvider =
        contentManager.getContentProvider(contentId)

    private fun toIssueState(contentPackage: ContentPackage?, percent: Int, version: Int): IssueState =
        when (contentPackage?.state) {
            // No package and an unknown state both read as an empty IssueState.
            null, PackageInstallState.UNKNOWN -> IssueState()
            // updateAvailable is true when the installed package is older than the catalog. For
            // example, installed 3 and catalog 4 give true, and installed 4 gives false.
            PackageInstallState.INSTALLED -> IssueState(
                installState = CatalogIssueInstallState.COMPLETE,
                downloadProgress = 100,
                updateAvailable = contentPackage.version < version
            )
            // Downloading and paused packages both count as incomplete and carry the latest
            // percent.
            PackageInstallState.DOWNLOADING -> IssueState(
                CatalogIssueInstallState.INCOMPLETE, IssueDownloadState.DOWNLOADING, percent
            )
            PackageInstallState.PAUSED -> IssueState(
                CatalogIssueInstallState.INCOMPLETE, IssueDownloadState.PAUSED, percent
            )
            // A failure carries only its cause, and every other field keeps IssueState's defaults.
            PackageInstallState.FAILED -> IssueState(failureCause = contentPackage.failureCause)
        }
}

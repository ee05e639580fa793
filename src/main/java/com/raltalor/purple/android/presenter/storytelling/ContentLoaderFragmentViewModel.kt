/*
 * States flow one way through one StateFlow. initialize launches load on the main dispatcher, and
 * load may switch to Downloading while download waits on the content manager's state flow. The
 * final state is written when load returns or throws. job holds the running load so retry can
 * cancel it before resetting to Loading and launching again. The reading position is saved to and
 * read from the bookmark store under contentIdKey.
 */
package com.raltalor.purple.android.presenter.storytelling

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.storage.ContentBundleLoader
import app.content.storage.DownloadableIssueService
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.catalog.graphql.CatalogIssueInstallState
import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.tracking.TrackingManager
import dispatchers.DispatcherProvider
import issues.Issue
import issues.IssueContentIds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KLogging

/**
 * Brings one issue (by content id) to the screen: looks the issue up, downloads its content when
 * it is not installed yet (showing the download), then loads its content bundle. A failed step
 * ends in an [State.Error] that [retry] starts over from.
 */
class ContentLoaderFragmentViewModel(
    private val presenterMode: PresenterMode,
    private val contentLoader: ContentBundleLoader,
    private val issueContentManager: IssueContentManager,
    private val bookmarkStore: BookmarkStore,
    private val trackingManager: TrackingManager,
    private val downloadableIssueService: DownloadableIssueService,
    private val dispatcherProvider: DispatcherProvider,
    private val contentName: String,
    private val contentId: String,
    private val contentIdKey: String,
) : ViewModel() {

    /**
     * Starts at Loading, so a screen collecting before initialize shows the loading state.
     */
    private val mutableStates = MutableStateFlow<State>(State.Loading)
    val states: StateFlow<State> = mutableStates.asStateFlow()

    private var job: Job? = null

    fun initialize() {
        // Each call launches a new load and keeps only the latest job for retry to cancel.
        job = viewModelScope.launch(dispatcherProvider.main) {
            mutableStates.value = try {
                load()
            } catch (e: CancellationException) {
                // Rethrown so a cancelled load, by retry or by the ViewModel being cleared, ends
                // without writing an Unknown error.
                throw e
            } catch (e: Exception) {
                logger.error(e) { "Could not open $contentName ($contentId)" }
                State.Error.Unknown(e)
            }
        }
    }

    fun retry() {
        // Cancelling first keeps the old load from writing its result after the new one has
        // started.
        job?.cancel()
        mutableStates.value = State.Loading
        initialize()
    }

    /** Keeps the reading position of the issue for its next opening. */
    fun savePageIndex(pageIndex: Int) {
        bookmarkStore.savePageIndex(contentIdKey, pageIndex)
    }

    private suspend fun load(): State {
        // An unknown issue id ends the load at once, and nothing is downloaded.
        val issue = downloadableIssueService.getIssue(IssueContentIds.toIssueId(contentId))
            ?: return State.Error.ContentNotAvailable
        val installed = issueContentManager.getContentState(issue.contentId, issue.version)
        // No stored state (null) also counts as not installed, so a never-downloaded issue goes to
        // download.
        if (installed?.installState != CatalogIssueInstallState.COMPLETE) {
            // download answers null when the issue got installed; any other answer is the error
            // state that load returns.
            download(issue)?.let { return it }
        }
        val bundle = try {
            // Runs on the io dispatcher, off the main dispatcher that initialize launches on.
            withContext(dispatcherProvider.io) {
                contentLoader.loadBundle(issueContentManager.getIssueDownloadState(issue.contentId))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any failure while reading the bundle is reported as corrupt content, not as Unknown.
            logger.error(e) { "Content of $contentId is corrupt" }
            return State.Error.ContentCorrupt
        }
        // pageIndex is null when nothing was saved under contentIdKey.
        return State.Ready(issue, bundle, bookmarkStore.getPageIndex(contentIdKey))
    }

    /** Downloads the issue and waits until it is installed; an error state when it fails. */
    private suspend fun download(issue: Issue): State? {
        // Set before the start call, so the screen shows the download even while it waits on the
        // state flow.
        mutableStates.value = State.Downloading
        try {
            // A download that is already running is joined by observing it, not started a second
            // time.
            if (issueContentManager.getContentState(issue.contentId, issue.version)?.downloadState != IssueDownloadState.DOWNLOADING) {
                issueContentManager.startDownloadIssue(issue)
            }
        } catch (e: NotEnoughFreeSpaceException) {
            // Only these two failures of starting are mapped; any other exception goes up to
            // initialize and becomes Unknown.
            return State.Error.InsufficientSpace
        } catch (e: OfflineException) {
            return State.Error.Network
        }
        // Waits for the first state that is complete or failed; null states fail both tests and
        // are skipped. If the flow ends first, first throws NoSuchElementException, which
        // initialize turns into Unknown.
        val done = issueContentManager.observeContentState(issue.contentId, issue.version).first {
            it?.installState == CatalogIssueInstallState.COMPLETE || it?.failureCause != null
        }
        // Example: failureCause NETWORK gives Network; a completed state has no cause and gives
        // null, so load goes on to the bundle.
        return when (done?.failureCause) {
            null -> null
            DownloadFailureCause.NETWORK -> State.Error.Network
            DownloadFailureCause.INSUFFICIENT_SPACE -> State.Error.InsufficientSpace
            DownloadFailureCause.NOT_FOUND -> State.Error.ContentNotAvailable
            DownloadFailureCause.UNKNOWN -> State.Error.Unknown(IllegalStateException("Download of $contentId failed"))
        }
    }

    sealed class State {
        object Loading : State()
        object Downloading : State()

        /** The issue is installed; [pageIndex] is where its reading stopped last time (null: never read). */
        data class Ready(val issue: Issue, val bundle: ContentBundle, val pageIndex: Int? = null) : State()
        object Close : State()

        /**
         * Each error case stands for one failure path of load or download; only Unknown carries
         * the exception.
         */
        sealed class Error : State() {
            object Network : Error()
            object InsufficientSpace : Error()
            object ContentNotAvailable : Error()
            object ContentCorrupt : Error()
            data class Unknown(val throwable: Throwable) : Error()
        }
    }

    companion object : KLogging()
}

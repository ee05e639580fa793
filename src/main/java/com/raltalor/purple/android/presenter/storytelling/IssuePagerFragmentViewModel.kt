package com.raltalor.purple.android.presenter.storytelling

import androidx.lifecycle.ViewModel
import app.content.storage.DownloadableIssueService
import app.presenter.PresenterContext
import app.presenter.di.ContentLaunchParams
import com.raltalor.purple.android.bookmarks.BookmarkManager
import com.raltalor.purple.android.kiosk.OpenContentParams
import issues.Issue

/**
 * The issue pager's view model (issue pager component): the pager's issue as stored on the device.
 */
class IssuePagerFragmentViewModel(
    private val issuePagerHelper: ContentLaunchParams,
    presenterContext: PresenterContext,
    private val downloadableIssueService: DownloadableIssueService,
    presenterMode: PresenterMode,
    bookmarkManager: BookmarkManager,
    openContentParams: OpenContentParams,
) : ViewModel() {

    /** The issue shown (the launch parameters' content id is the issue id); null when it is no longer stored. */
    suspend fun loadIssue(): Issue? = downloadableIssueService.getIssue(issuePagerHelper.issueId)
}

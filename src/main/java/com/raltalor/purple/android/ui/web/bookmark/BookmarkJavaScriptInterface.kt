package com.raltalor.purple.android.ui.web.bookmark

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import bookmark.model.Bookmark as BookmarkData
import bookmark.model.CreateBookmarkParams
import bookmark.model.CreateBookmarkResult
import bookmark.model.DeleteBookmarkParams
import bookmark.model.GetBookmarksResult
import mu.KLogging
import com.raltalor.purple.android.bookmarks.Bookmark
import com.raltalor.purple.android.bookmarks.BookmarkManager
import com.raltalor.purple.android.bookmarks.PurpleBookmark
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavascriptApiException
import com.raltalor.purple.android.ui.web.parseAs
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import java.io.File
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.presenter.di.ContentAccessor

/**
 * A JavaScript interface that allows the `getBookmarks`, `createBookmark` and `deleteBookmark` calls to be forwarded to native app code.
 */
class BookmarkJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val bookmarkManager: BookmarkManager,
    private val issuePagesPager: ContentAccessor? = null
) : BaseJavaScriptInterface(
    webView, dispatcherProvider
) {

    /**
     * Creates a new bookmark from the given [params].
     */
    @JavascriptInterface
    fun createBookmark(callbackId: String, params: String?) {
        // The block's last expression, the CreateBookmarkResult, is the value handed to
        // launchWithResult for this callbackId. Any exception thrown inside the block ends the
        // call before anything is saved.
        scope.launchWithResult(callbackId) {
            // A null params string and a string that parseAs turns into null both end here with
            // the same error.
            val createBookmarkParams = params?.parseAs<CreateBookmarkParams>()
                ?: throw IllegalArgumentException("No valid params provided")
            // Title and description are checked on both creation paths, before the path is chosen.
            val newBookmark = PurpleBookmark().apply {
                title = requireValue(createBookmarkParams.title) { "No valid title provided" }
                description = requireValue(createBookmarkParams.description) { "No valid description provided" }
            }
            // The current page is used only when a ContentAccessor exists and issueId is null or
            // blank. For example, with no accessor and a blank issueId, the other-content path
            // runs and rejects the missing issueId there.
            val bookmark = if (issuePagesPager != null && createBookmarkParams.issueId.isNullOrBlank()) {
                createBookmarkForCurrentContent(
                    issuePagesPager = issuePagesPager,
                    newBookmark = newBookmark,
                    createBookmarkParams = createBookmarkParams
                )
            } else {
                createBookmarkForOtherContent(
                    newBookmark = newBookmark,
                    createBookmarkParams = createBookmarkParams
                )
            }
            CreateBookmarkResult(
                bookmark = bookmark.toBookmarkData()
            )
        }
    }

    /**
     * Deletes the [Bookmark] with the ID present in the [params].
     */
    @JavascriptInterface
    fun deleteBookmark(callbackId: String, params: String?) {
        // Nothing is returned to JavaScript here; the caller learns only whether the call
        // succeeded or which error was thrown.
        scope.launchWithoutResult(callbackId) {
            val deleteBookmarkParams = params?.parseAs<DeleteBookmarkParams>()
                ?: throw IllegalArgumentException("No valid params provided")
            val id = deleteBookmarkParams.id
            if (id.isNullOrBlank()) throw IllegalArgumentException("No valid ID provided")
            // The ID is checked for blankness first, so the manager is never asked to delete "" or
            // null.
            val deleted = bookmarkManager.deleteBookmark(id)
            // A false result becomes the "NOT_FOUND" code, so JavaScript can tell a missing
            // bookmark apart from bad params.
            if (!deleted) throw JavascriptApiException("NOT_FOUND")
        }
    }

    /**
     * Gets all [Bookmark] data.
     */
    @JavascriptInterface
    fun getBookmarks(callbackId: String) {
        scope.launchWithResult(callbackId) {
            // Each bookmark's section is sent as its description. Missing title and issueId are
            // sent as "", and a missing createdOn is sent as 0. A stored issueType that matches no
            // IssueType name is sent as ISSUE.
            val bookmarks = bookmarkManager.getBookmarks().map { bookmark -> bookmark.toBookmarkData() }
            GetBookmarksResult(
                bookmarks = bookmarks
            )
        }
    }

    /**
     *  Creates a bookmark from [createBookmarkParams]. This callback must be used if these params do not contain an issue id.
     *
     *  Some params will be automatically read from the current [issuePagesPager].
     */
    private suspend fun createBookmarkForCurrentContent(
        issuePagesPager: ContentAccessor,
        newBookmark: PurpleBookmark,
        createBookmarkParams: CreateBookmarkParams
    ): Bookmark {
        // The issue and the page must both load. If either is null, the call fails and nothing is
        // saved.
        val issue = issuePagesPager.loadCurrentIssue() ?: throw IllegalStateException("No issue available")
        val content = issuePagesPager.loadContent() ?: throw IllegalStateException("No page available")
        newBookmark.presenter = issuePagesPager.presenter.typeName
        // Only ChannelContentPresenter maps to ARTICLE; every other presenter name, known or not,
        // maps to ISSUE.
        newBookmark.issueType =
            when (issuePagesPager.presenter.typeName) {
                "ChannelContentPresenter" -> {
                    IssueType.ARTICLE.name
                }
                "KioskContentPresenter" -> {
                    IssueType.ISSUE.name
                }
                else -> {
                    IssueType.ISSUE.name
                }
            }
        newBookmark.pageId = content.getId()
        newBookmark.pageAlias = content.alias
        newBookmark.pageIndex = content.pageIndex
        newBookmark.pageLabel = content.pageLabel
        newBookmark.issueId = issue.id
        newBookmark.issueName = issue.name
        // Sharing fields are copied only when the page has sharing info; otherwise they are left
        // as PurpleBookmark sets them.
        if (content.sharing != null) {
            newBookmark.sharingEnabled = true
            newBookmark.sharingText = content.sharing?.text
            newBookmark.sharingUrl = content.sharing?.externalUrl
        }
        // A null customData is stored as an empty map, so readers never see null.
        newBookmark.customData = createBookmarkParams.customData ?: mapOf()
        // With no thumbnail URL, the cover bitmap is handed to the manager to be saved as the
        // image. With a URL, that URL alone is stored.
        return if (createBookmarkParams.thumbnailURL.isNullOrBlank()) {
            bookmarkManager.saveBookmarkWithImage(
                bookmark = newBookmark,
                image = issuePagesPager.loadCoverBitmap()
            )
        } else {
            newBookmark.thumbnailUrl = createBookmarkParams.thumbnailURL
            bookmarkManager.saveBookmark(newBookmark)
        }
    }

    /**
     *  Creates a bookmark from [createBookmarkParams]. This callback must be used if these params contain an issue id.
     */
    private suspend fun createBookmarkForOtherContent(
        newBookmark: PurpleBookmark,
        createBookmarkParams: CreateBookmarkParams
    ): Bookmark {
        // This path has no open page, so issueId, issueType and, when sharing is on, the sharing
        // text and URL must all come from the params.
        newBookmark.issueId =
            requireString(createBookmarkParams.issueId) { "No valid issueId provided" }
        newBookmark.thumbnailUrl = createBookmarkParams.thumbnailURL
        // The issueType sets both the stored type name and the presenter, mirroring the mapping
        // used for current content: ARTICLE goes with ChannelContentPresenter and ISSUE with
        // KioskContentPresenter.
        val issueType = requireValue(createBookmarkParams.issueType) { "No valid issueType provided" }
        newBookmark.issueType =
            issueType.name
        val presenter = when (issueType) {
            IssueType.ARTICLE -> "ChannelContentPresenter"
            IssueType.ISSUE -> "KioskContentPresenter"
        }
        newBookmark.presenter = presenter
        // A sharingEnabled of null or false skips sharing; only true makes the text and URL
        // required.
        if (createBookmarkParams.sharingEnabled == true) {
            newBookmark.sharingEnabled = true
            newBookmark.sharingText =
                requireString(createBookmarkParams.sharingText) { "No valid sharingText provided" }
            newBookmark.sharingUrl =
                requireString(createBookmarkParams.sharingURL) { "No valid sharingURL provided" }
        }
        newBookmark.customData = createBookmarkParams.customData ?: mapOf()
        return bookmarkManager.saveBookmark(newBookmark)
    }

    /**
     * Maps internal [Bookmark] to [BookmarkData].
     */
    private fun Bookmark.toBookmarkData() = BookmarkData(
        id = id,
        title = title ?: "",
        description = section ?: "",
        issueId = issueId ?: "",
        issueType = IssueType.values().firstOrNull { it.name == issueType } ?: IssueType.ISSUE,
        pageId = pageId,
        pageLabel = pageLabel,
        pageIndex = pageIndex,
        sharingEnabled = sharingEnabled,
        sharingText = sharingText,
        sharingURL = sharingUrl,
        thumbnailURL = thumbnailUrl?.let { absolutePath ->
            absolutePath.toHttpUrlOrNull()?.toString() ?: absolutePath.toResourceUrl()
        },
        customData = customData,
        createdAt = createdOn ?: 0L
    )

    /**
     * Creates a resource:// url for a path relative to the bookmarks folder
     * in internal storage.
     */
    private fun String.toResourceUrl(): String {
        val bookmarkURL = File(this).relativeTo(
            File(
                webView.context.filesDir,
                "bookmarks"
            )
        )

        // Only thumbnails that toHttpUrlOrNull cannot read as http or https URLs reach this
        // method.
        return Uri.Builder().scheme("resource")
            .authority("bookmarks")
            .appendPath(bookmarkURL.path)
            .build()
            .toString()
    }

    /**
     * Gives the class a kotlin-logging logger through its companion object.
     */
    companion object : KLogging()

}

/*
 * Answers the `_issue` calls of an issue's web pages with data from the IssuePagerFragment and the
 * ContentBundle it was built with. Each public method runs its block in the bridge's scope and
 * hands the block's outcome to a BaseJavaScriptInterface helper along with the page's callback id.
 * The result-returning variant sends the block's value back. Reads and navigation that touch the
 * fragment's current page switch to the main dispatcher, while the issue listing reads the bundle
 * index directly. The private classes only fix the JSON keys of params and results.
 */
package com.raltalor.purple.android.ui.web.issue

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * The `_issue` bridge of an issue's pages: the issue shown and its content bundle.
 * - `getIssue(cb)` → `{issueId, contentId, bundleId, pages: [{id, alias, index, label}]}`;
 * - `getCurrentPage(cb)` → the page shown, as in `pages`;
 * - `showPage(cb, {index})`: shows the page with that index (an unknown index is ignored).
 */
class IssueJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider,
    private val contentId: String,
    private val contentBundle: ContentBundle,
    private val issuePagerFragment: IssuePagerFragment
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    @JavascriptInterface
    fun getIssue(callbackId: String) {
        // Pages follow the order of contentBundle.index.contents. Each page's index and label come
        // from that entry's pageIndex and pageLabel and may be null.
        launchWithResultCallback(scope, callbackId) {
            IssueResult(
                issuePagerFragment.issueId, contentId, contentBundle.id,
                contentBundle.index.contents.map { Page(it.id, it.alias, it.pageIndex, it.pageLabel) }
            )
        }
    }

    @JavascriptInterface
    fun getCurrentPage(callbackId: String) {
        launchWithResultCallback(scope, callbackId) {
            // currentContent is fragment state, so it is read on the main dispatcher. When the
            // fragment has no current content, the block yields null instead of a Page.
            withContext(dispatcherProvider.main) {
                issuePagerFragment.currentContent?.let { Page(it.id, it.alias, it.pageIndex, it.pageLabel) }
            }
        }
    }

    @JavascriptInterface
    fun showPage(callbackId: String, params: String?) {
        launchWithCallback(scope, callbackId) {
            // The index is null both when params don't parse and when they lack "index". Either
            // way requireParam stops the call with this message before any navigation.
            val index = requireParam(JavaScriptApiUtil.parseAs<PageParams>(params)?.index) { "No valid index provided" }
            // Navigation changes the fragment's pager, so it runs on the main dispatcher.
            withContext(dispatcherProvider.main) { issuePagerFragment.navigateToPageIndex(index) }
        }
    }

    private class PageParams(@SerializedName("index") val index: Int?)

    private class Page(
        @SerializedName("id") val id: String,
        @SerializedName("alias") val alias: String?,
        @SerializedName("index") val index: Int?,
        @SerializedName("label") val label: String?
    )

    private class IssueResult(
        @SerializedName("issueId") val issueId: String,
        @SerializedName("contentId") val contentId: String,
        @SerializedName("bundleId") val bundleId: String,
        @SerializedName("pages") val pages: List<Page>
    )
}

/*
 * BookmarksJavaScriptInterfaceFactory extends this interface, and
 * BookmarksJavaScriptInterfaceFactory_Impl passes the web view and the nullable pager on
 * unchanged; only the web view must be non-null.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import app.presenter.di.ContentAccessor
import com.raltalor.purple.android.ui.web.bookmark.BookmarkJavaScriptInterface

/**
 * Creates the `_bookmark` bridge for a web view; in an issue's pages [create] gets the pager, whose current page a bookmark without issue id is made of.
 */
interface BookmarkJavaScriptInterfaceFactory {
    fun create(webView: WebView, issuePagesPager: ContentAccessor?): BookmarkJavaScriptInterface
}

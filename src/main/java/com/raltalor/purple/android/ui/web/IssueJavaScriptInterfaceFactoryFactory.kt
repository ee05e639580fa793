/*
 * The single create takes the web view, the issue's contentId, its ContentBundle and the
 * IssuePagerFragment showing it; all four are non-null Kotlin parameters.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment
import com.raltalor.purple.android.ui.web.issue.IssueJavaScriptInterface

/**
 * Creates the `_issue` bridge for a web view of an issue's pages.
 */
interface IssueJavaScriptInterfaceFactoryFactory {
    fun create(
        webView: WebView,
        contentId: String,
        contentBundle: ContentBundle,
        issuePagerFragment: IssuePagerFragment
    ): IssueJavaScriptInterface
}

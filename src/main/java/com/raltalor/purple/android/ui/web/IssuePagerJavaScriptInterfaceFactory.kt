/*
 * create binds a bridge to one web view, issue id and pager controller;
 * IssuePagerJavaScriptInterfaceFactory_Impl forwards all three unchanged and in this order.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import app.presenter.di.IssuePagerController
import com.raltalor.purple.android.ui.web.issuepager.IssuePagerJavaScriptInterface

/**
 * Creates the `_issuePager` bridge of a page of issue [issueId] shown in [issuePager].
 */
interface IssuePagerJavaScriptInterfaceFactory {
    fun create(webView: WebView, issueId: String, issuePager: IssuePagerController): IssuePagerJavaScriptInterface
}

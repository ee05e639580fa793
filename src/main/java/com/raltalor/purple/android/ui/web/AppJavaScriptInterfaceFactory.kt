/*
 * Each call passes the web view and the inContent flag to the implementation, which returns a new
 * bridge.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface

/**
 * Creates the `_app` bridge for a web view; [create]`(webView, inContent)` tells whether the web view shows an issue's pages.
 */
interface AppJavaScriptInterfaceFactory {
    fun create(webView: WebView, inContent: Boolean): AppJavaScriptInterface
}

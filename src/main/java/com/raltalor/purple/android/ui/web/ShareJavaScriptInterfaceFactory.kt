/*
 * Implementations take the WebView the bridge will serve and return a ShareJavaScriptInterface for
 * it through create.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.share.ShareJavaScriptInterface

/**
 * Creates the `_share` bridge for a web view.
 */
interface ShareJavaScriptInterfaceFactory {
    fun create(webView: WebView): ShareJavaScriptInterface
}

/*
 * Implementations take the WebView the bridge will serve and return a TrackingJavaScriptInterface
 * for it through create.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface

/**
 * Creates the `_tracking` bridge for a web view.
 */
interface TrackingJavaScriptInterfaceFactory {
    fun create(webView: WebView): TrackingJavaScriptInterface
}

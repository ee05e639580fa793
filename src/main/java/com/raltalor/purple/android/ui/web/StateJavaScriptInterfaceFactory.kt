/*
 * Implementations take the WebView the bridge will serve and return a StateJavaScriptInterface for
 * it through create.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface

/**
 * Creates the `_state` bridge for a web view.
 */
interface StateJavaScriptInterfaceFactory {
    fun create(webView: WebView): StateJavaScriptInterface
}

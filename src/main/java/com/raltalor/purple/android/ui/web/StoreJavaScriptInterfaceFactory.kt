/*
 * Implementations take the WebView the bridge will serve and return a StoreJavaScriptInterface for
 * it through create.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface

/**
 * Creates the `_store` bridge for a web view.
 */
interface StoreJavaScriptInterfaceFactory {
    fun create(webView: WebView): StoreJavaScriptInterface
}

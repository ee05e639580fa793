/*
 * ContextJavaScriptInterfaceFactory extends this interface, and
 * ContextJavaScriptInterfaceFactory_Impl implements create by forwarding the web view.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.content.ContentJavaScriptInterface

/**
 * Creates the `_content` bridge for a web view.
 */
interface ContentJavaScriptInterfaceFactory {
    fun create(webView: WebView): ContentJavaScriptInterface
}

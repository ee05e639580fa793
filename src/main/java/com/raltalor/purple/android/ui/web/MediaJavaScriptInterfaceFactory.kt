/*
 * MediaJavaScriptInterfaceFactory_Impl implements this single create by passing the web view on to
 * MediaJavaScriptInterface_Factory.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterface

/**
 * Creates the `_media` bridge for a web view.
 */
interface MediaJavaScriptInterfaceFactory {
    fun create(webView: WebView): MediaJavaScriptInterface
}

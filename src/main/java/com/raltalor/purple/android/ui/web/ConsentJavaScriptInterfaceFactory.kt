/*
 * Only the web view is taken, and ConsentJavaScriptInterfaceFactory_Impl forwards it unchanged to
 * its delegate factory.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.consent.ConsentJavaScriptInterface

/**
 * Creates the `_consent` bridge for a web view.
 */
interface ConsentJavaScriptInterfaceFactory {
    fun create(webView: WebView): ConsentJavaScriptInterface
}

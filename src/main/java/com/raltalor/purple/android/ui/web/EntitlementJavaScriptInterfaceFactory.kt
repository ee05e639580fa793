/*
 * A single create takes only the web view; EntitlementJavaScriptInterfaceFactory_Impl passes it
 * straight on.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface

/**
 * Creates the `_entitlement` bridge for a web view.
 */
interface EntitlementJavaScriptInterfaceFactory {
    fun create(webView: WebView): EntitlementJavaScriptInterface
}

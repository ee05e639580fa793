/*
 * A single create per web view returns a CatalogJavaScriptInterface. The typealias is only a
 * second name, so both names denote the same type and can be used interchangeably.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface

/**
 * Creates the `_catalog` bridge for a web view.
 */
interface KioskJavaScriptInterfaceFactory {
    fun create(webView: WebView): CatalogJavaScriptInterface
}

/**
 * The name the storytelling engine's configurator gives the same factory.
 */
typealias CatalogJavaScriptInterfaceFactory = KioskJavaScriptInterfaceFactory

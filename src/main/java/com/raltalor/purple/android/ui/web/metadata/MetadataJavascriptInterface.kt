/*
 * The screen writes per-page entries through putMetadata at any time. Each getMetadata call merges
 * them over the manager's current map inside the bridge's scope.
 */
package com.raltalor.purple.android.ui.web.metadata

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import dispatchers.DispatcherProvider
import metadata.MetadataManager
import java.util.concurrent.ConcurrentHashMap

/**
 * The `_metadata` bridge: `getMetadata(cb)` answers the app's metadata (what the parties
 * registered with [MetadataManager] publish) together with what the screen put for this page with
 * [putMetadata]; the page's own values win.
 */
class MetadataJavascriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider,
    private val metadataManager: MetadataManager
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * A concurrent map, because putMetadata and the coroutine reading it in getMetadata can run on
     * different threads.
     */
    private val pageMetadata = ConcurrentHashMap<String, String>()

    fun putMetadata(key: String, value: String?) {
        // A null value removes the key, since ConcurrentHashMap does not accept null values.
        if (value == null) pageMetadata.remove(key) else pageMetadata[key] = value
    }

    @JavascriptInterface
    fun getMetadata(callbackId: String) {
        // Map plus keeps the right side on a duplicate key: manager {lang=de, app=x} plus page
        // {lang=en} gives {lang=en, app=x}.
        launchWithResultCallback(scope, callbackId) { metadataManager.getMetadata() + pageMetadata }
    }
}

/*
 * Lets the hosted page close its screen: the bridge call runs through launchWithCallback in the
 * shared scope and navigates up from the fragment.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * The `_purple` bridge: actions on the screen (fragment) that hosts the web view. `close(cb)`
 * leaves that screen (navigates up from it).
 */
class PurpleWebViewJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider,
    private val fragment: Fragment
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    @JavascriptInterface
    fun close(callbackId: String) {
        launchWithCallback(scope, callbackId) {
            // The navigation call is made on the main dispatcher, because fragment navigation must
            // run on the main thread.
            withContext(dispatcherProvider.main) { fragment.findNavController().navigateUp() }
        }
    }
}

/*
 * Keeps one immutable DisplayOptions snapshot, which the screen's setters replace one field at a
 * time and getDisplayOptions serializes as it stands. back runs on the main dispatcher and either
 * moves the web view back one entry or, when there is no history, notifies the view's
 * back-navigation listeners.
 */
package com.raltalor.purple.android.ui.web.appbrowser

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.ui.web.BackNavigationListener
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.DisplayMode
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * The `_appBrowser` bridge of the in-app browser: the page reads how the browser shows it (display
 * mode, orientation, back and close buttons; set by the screen through
 * `PurpleWebView.applyDisplayOptions`) and can navigate back: in the page's history while there is
 * one, else out of the browser through the web view's back-navigation listeners.
 */
class AppBrowserJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Before any setter runs: EMBEDDED, orientation on, back and close buttons off. Volatile, so a
     * snapshot written by the screen is seen by bridge calls on another thread.
     */
    @Volatile
    private var displayOptions = DisplayOptions(DisplayMode.EMBEDDED.name, true, false, false)

    fun setDisplayMode(displayMode: DisplayMode) {
        // copy builds a new snapshot, so a reader always serializes one whole object; e.g.
        // setDisplayMode(MODAL) followed by getDisplayOptions answers displayMode "MODAL".
        displayOptions = displayOptions.copy(displayMode = displayMode.name)
    }

    fun setOrientationEnabled(enabled: Boolean) {
        displayOptions = displayOptions.copy(orientationEnabled = enabled)
    }

    fun setBackButtonEnabled(enabled: Boolean) {
        displayOptions = displayOptions.copy(backButtonEnabled = enabled)
    }

    fun setCloseButtonEnabled(enabled: Boolean) {
        displayOptions = displayOptions.copy(closeButtonEnabled = enabled)
    }

    /** `getDisplayOptions(cb)` → `{displayMode, orientationEnabled, backButtonEnabled, closeButtonEnabled}`. */
    @JavascriptInterface
    fun getDisplayOptions(callbackId: String) {
        launchWithResultCallback(scope, callbackId) { displayOptions }
    }

    /** `back(cb)`: one page back, or out of the browser when the page has no history. */
    @JavascriptInterface
    fun back(callbackId: String) {
        launchWithCallback(scope, callbackId) {
            // WebView methods must be called on the main thread, so the history check and the move
            // happen there together.
            withContext(dispatcherProvider.main) {
                // When the view is not a BackNavigationListener, the no-history case does nothing.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    (webView as? BackNavigationListener)?.notifyListeners()
                }
            }
        }
    }

    private data class DisplayOptions(
        @SerializedName("displayMode") val displayMode: String,
        @SerializedName("orientationEnabled") val orientationEnabled: Boolean,
        @SerializedName("backButtonEnabled") val backButtonEnabled: Boolean,
        @SerializedName("closeButtonEnabled") val closeButtonEnabled: Boolean
    )
}

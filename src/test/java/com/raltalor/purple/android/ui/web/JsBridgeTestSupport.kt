/*
 * Helpers for Robolectric bridge tests. ImmediateDispatchers makes bridge coroutines finish inside
 * the call. lastScript idles the main looper so posted work runs before the WebView shadow is
 * read, and lastCallback turns that script into the callback's argument array.
 */
package com.raltalor.purple.android.ui.web

import android.os.Looper
import android.webkit.WebView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import dispatchers.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import org.robolectric.Shadows.shadowOf

/** Runs every coroutine in place, so a bridge call has answered when it returns. */
object ImmediateDispatchers : DispatcherProvider {
    override val main = Dispatchers.Unconfined
    override val io = Dispatchers.Unconfined
    override val default = Dispatchers.Unconfined
}

/** The script the bridge evaluated last in [webView], after the main looper ran. */
fun lastScript(webView: WebView): String {
    shadowOf(Looper.getMainLooper()).idle()
    return shadowOf(webView).lastEvaluatedJavascript
}

/** The arguments `[callbackId, error, result]` of the last `_purpleCallback` call in [webView]. */
fun lastCallback(webView: WebView): JsonArray {
    val script = lastScript(webView)
    // Keeps the text between the call's opening parenthesis and the closing `);`, for example
    // `"set1", null, null`. Wrapped in brackets, that text parses as a three-element array.
    val args = script.substringAfter("window._purpleCallback(").removeSuffix(");")
    return JsonParser.parseString("[$args]").asJsonArray
}

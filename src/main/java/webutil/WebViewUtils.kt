/*
 * Runs JavaScript in a WebView from any thread: directly when already on the main thread,
 * otherwise posted to the main looper, since WebView calls must happen there.
 */
package webutil

import android.os.Handler
import android.os.Looper
import android.webkit.WebView

object WebViewUtils {

    /**
     * Evaluates [js] in the page of [webView], on the main thread.
     */
    @JvmStatic
    fun evaluateJavaScript(webView: WebView, js: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null)
        } else {
            Handler(Looper.getMainLooper()).post { webView.evaluateJavascript(js, null) }
        }
    }
}

/*
 * Exposes a share call to the page in the web view. The page passes a callback id and a JSON
 * string, which is parsed into share params, turned into one line of text and handed to the system
 * share flow through the hosting activity. The work runs inside launchWithCallback on the
 * inherited scope, and only the activity lookup and activity start are moved to the main thread.
 */
package com.raltalor.purple.android.ui.web.share

import android.content.ActivityNotFoundException
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import com.raltalor.purple.android.ui.web.JavascriptApiException
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KLogging
import share.ShareParams
import app.sharing.ShareIntentFactory
import util.findActivity

class ShareJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    companion object : KLogging()

    @Suppress("unused")
    @JavascriptInterface
    fun share(callbackId: String, params: String?) {
        launchWithCallback(
            scope = scope,
            callbackId = callbackId
        ) {
            // A null parse result ends the block with an exception before anything is shared.
            val shareParams = JavaScriptApiUtil.parseAs<ShareParams>(params)
                ?: throw IllegalArgumentException("No valid params provided")

            val text = shareParams.text
            if (text.isNullOrBlank()) {
                throw IllegalArgumentException("No valid text provided")
            }
            // The subject is appended after the text, separated by a space. For example, text
            // "Hello" with subject "Read this" gives "Hello Read this", while a blank or null
            // subject leaves just "Hello".
            val shareText = buildString {
                append(text)
                val subject = shareParams.subject
                if ((subject.isNullOrBlank()).not()) {
                    append(" ").append(subject)
                }
            }

            withContext(Dispatchers.Main) {
                // Starting the share intent needs the activity hosting the web view
                val activity = webView.context.findActivity()
                val intent = ShareIntentFactory.createShareIntent(
                    shareText,
                    activity
                )
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // When no app can handle the share intent, the error is rethrown as a
                    // JavascriptApiException with code "UNKNOWN", keeping the original as its
                    // cause.
                    throw JavascriptApiException("UNKNOWN", e.message, e)
                }
            }
        }
    }
}

/*
 * Lets the page read and write string values kept in a private SharedPreferences file. Both calls
 * parse a JSON params string and require a key. getState runs on the inherited scope and returns a
 * StateResult through the result callback. setState runs in appCoroutineScope on the IO dispatcher
 * rather than on the interface's own scope.
 */
package com.raltalor.purple.android.ui.web.state

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.content.edit
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import mu.KLogging
import state.GetStateParams
import state.SetStateParams
import state.StateResult

class StateJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val appCoroutineScope: CoroutineScope
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    companion object : KLogging()

    /**
     * Created on first use from the application context, so the preferences object does not hold
     * the web view's activity context.
     */
    private val sharedPreferences by lazy {
        webView.context.applicationContext.getSharedPreferences("purplestates", Context.MODE_PRIVATE)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getState(callbackId: String, params: String?) {
        launchWithResultCallback(
            scope = scope,
            callbackId = callbackId
        ) {
            val getStateParams = requireParam(JavaScriptApiUtil.parseAs<GetStateParams>(params)) { "No valid params provided ('$params')" }
            val key = requireStringParam(getStateParams.key) { "No valid key provided" }
            // A key that was never written yields a null value in the result rather than an error.
            val result = sharedPreferences.getString(key, null)

            StateResult(key, result)
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun setState(callbackId: String, params: String?) {
        launchWithCallback(
            scope = appCoroutineScope,
            callbackId = callbackId,
            dispatcher = dispatcherProvider.io
        ) {
            val setStateParams = requireParam(JavaScriptApiUtil.parseAs<SetStateParams>(params)) { "No valid params provided ('$params')" }
            val key = requireStringParam(setStateParams.key) { "No valid key provided" }
            val value = setStateParams.value

            // A null value removes the key, so reading it back later gives the same null as a key
            // that was never set. By default, androidx edit applies the change without committing
            // synchronously.
            sharedPreferences.edit {
                if (value == null) {
                    remove(key)
                } else {
                    putString(key, value)
                }
            }

            logger.debug { "Saved" }
        }
    }
}

/*
 * Serves the page's app queries and passes lifecycle changes on. The host calls
 * notifyLifecycleEvent, which records the state and emits an event; getState later combines that
 * recorded state with live connectivity and the fixed inContent flag. handleActionUrl parses the
 * page's JSON params and hands the URL to whichever ActionUrlManager is current, which
 * setActionUrlManager can swap after construction.
 */
package com.raltalor.purple.android.ui.web.app

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import dispatchers.DispatcherProvider

/**
 * The `_app` bridge: lets the page open action URLs (`purple://…`), tells it whether the device is
 * online and in which lifecycle state its screen is, and sends each lifecycle change as the event
 * `app.lifecycle` (`{type}`). [inContent] is true for the web views of an issue's pages and false
 * for the app's own web pages; the page reads it in [getState].
 */
class AppJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider,
    private val connectivityService: ConnectivityService,
    @Volatile private var actionUrlManager: ActionUrlManager,
    private val inContent: Boolean
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Null until the first notifyLifecycleEvent, so getState reports lifecycle null before then;
     * Volatile because the host writes it while bridge calls read it on another thread.
     */
    @Volatile
    private var lifecycleState: LifecycleEventType? = null

    fun setActionUrlManager(actionUrlManager: ActionUrlManager) {
        this.actionUrlManager = actionUrlManager
    }

    fun notifyLifecycleEvent(type: LifecycleEventType) {
        // Stored before the event is sent, so a getState made in answer to the event already sees
        // it; e.g. RESUMED sends {type: "RESUMED"}.
        lifecycleState = type
        sendEvent("app.lifecycle", LifecycleEvent(type.name))
    }

    /** `handleActionUrl(cb, {url})` → `{handled}`: whether a handler took the URL. */
    @JavascriptInterface
    fun handleActionUrl(callbackId: String, params: String?) {
        launchWithResultCallback(scope, callbackId) {
            // params may be null or lack url; either way the null url reaches requireStringParam
            // together with the message shown.
            val url = requireStringParam(JavaScriptApiUtil.parseAs<UrlParams>(params)?.url) { "No valid url provided" }
            // The ActionUrl gets an empty map as its second argument, and handled carries the
            // manager's boolean answer.
            HandledResult(actionUrlManager.handleActionUrl(ActionUrl(Uri.parse(url), emptyMap())))
        }
    }

    /** `getState(cb)` → `{online, lifecycle, inContent}`. */
    @JavascriptInterface
    fun getState(callbackId: String) {
        launchWithResultCallback(scope, callbackId) {
            AppState(connectivityService.isConnected(), lifecycleState?.name, inContent)
        }
    }

    private class UrlParams(@SerializedName("url") val url: String?)

    private class HandledResult(@SerializedName("handled") val handled: Boolean)

    private class LifecycleEvent(@SerializedName("type") val type: String)

    private class AppState(
        @SerializedName("online") val online: Boolean,
        @SerializedName("lifecycle") val lifecycle: String?,
        @SerializedName("inContent") val inContent: Boolean
    )
}

/*
 * Turns a web page's tracking calls into TrackingManager calls. trackView and trackAction share
 * parseEvent, which parses and checks the event before either builds its own event type:
 * WebViewEvent for views, ActionEvent for actions. setUserAttribute parses its own params and
 * either sets or removes an attribute. Every call runs its block in the bridge's scope through
 * launchWithCallback.
 */
package com.raltalor.purple.android.ui.web.tracking

import actions.ActionEvent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.tracking.events.KeyedTrackingEvent
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import dispatchers.DispatcherProvider

/**
 * The `_tracking` bridge: the page tracks its own views and actions and sets user attributes
 * through the app's [TrackingManager] (which applies the tracking config and consent).
 * - `trackView(cb, {name, parameters?})`, `trackAction(cb, {name, parameters?})`
 * - `setUserAttribute(cb, {key, value})`; a null value removes the attribute.
 */
class TrackingJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider,
    private val trackingManager: TrackingManager
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    @JavascriptInterface
    fun trackView(callbackId: String, params: String?) {
        launchWithCallback(scope, callbackId) {
            val event = parseEvent(params)
            // name!! relies on parseEvent having passed name through requireStringParam. Missing
            // parameters become an empty map.
            trackingManager.trackViewEvent(WebViewEvent(event.name!!, event.parameters.orEmpty()))
        }
    }

    @JavascriptInterface
    fun trackAction(callbackId: String, params: String?) {
        launchWithCallback(scope, callbackId) {
            val event = parseEvent(params)
            // Same parsing as trackView; only the event type and the manager method differ.
            trackingManager.trackActionEvent(ActionEvent(event.name!!, event.parameters.orEmpty()))
        }
    }

    @JavascriptInterface
    fun setUserAttribute(callbackId: String, params: String?) {
        launchWithCallback(scope, callbackId) {
            val attribute = requireParam(JavaScriptApiUtil.parseAs<AttributeParams>(params)) { "No valid params provided" }
            val key = requireStringParam(attribute.key) { "No valid key provided" }
            // value may be null while key may not. {key: "plan", value: null} removes "plan", and
            // {key: "plan", value: "pro"} sets it.
            val value = attribute.value
            if (value == null) trackingManager.removeUserAttribute(key) else trackingManager.setUserAttribute(key, value)
        }
    }

    /**
     * The parsed object is returned with name still typed nullable; requireStringParam's result is
     * discarded, so callers read event.name again.
     */
    private fun parseEvent(params: String?): EventParams {
        val event = requireParam(JavaScriptApiUtil.parseAs<EventParams>(params)) { "No valid params provided" }
        requireStringParam(event.name) { "No valid name provided" }
        return event
    }

    private class WebViewEvent(name: String, parameters: Map<String, String>) : KeyedTrackingEvent(name) {
        init {
            // Each map entry becomes one parameter, added in the map's iteration order.
            parameters.forEach { (key, value) -> addParameter(key, value) }
        }
    }

    /**
     * Shared by trackView and trackAction. Both fields are nullable because the page may omit
     * them.
     */
    private class EventParams(
        @SerializedName("name") val name: String?,
        @SerializedName("parameters") val parameters: Map<String, String>?
    )

    private class AttributeParams(
        @SerializedName("key") val key: String?,
        @SerializedName("value") val value: String?
    )
}

/*
 * Adapts a WebRequestHandler to the engine's single-URI callback by building a minimal request
 * around that URI.
 */
package com.raltalor.purple.android.ui.web

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.raltalor.purple.storytellingengine.android.StorytellingEngine

/**
 * Lets the storytelling engine's web views use one of the app's [WebRequestHandler]s: a request
 * the handler takes is answered by it (GET, as the engine asks for page resources).
 */
class RequestHandlerWrapper(private val handler: WebRequestHandler) : StorytellingEngine.RequestHandler {

    override fun handleRequest(uri: Uri): WebResourceResponse? {
        // The handler's own canHandle filter runs first, so a URI it does not claim yields null
        // without ever reaching handleRequest.
        if (!handler.canHandle(uri.toString())) return null
        return handler.handleRequest(object : WebResourceRequest {
            override fun getUrl(): Uri = uri
            // The built request reports no main frame, no redirect, no gesture and an empty header
            // map, so a handler that branches on these sees a plain GET.
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }
}

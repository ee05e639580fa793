/*
 * RequestHandlerWrapper asks canHandle with the URL string first and calls handleRequest only for
 * URLs it claims.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * Answers WebView requests for one URL space natively (null: not answered).
 */
interface WebRequestHandler {

    fun canHandle(url: String): Boolean

    fun handleRequest(webResourceRequest: WebResourceRequest): WebResourceResponse?
}

/*
 * A request first walks requestHandlers in order, and the delegate answers only when no handler
 * claims the URL or the claiming handler returns null. Navigation is intercepted only for the
 * purple scheme, and onPageFinished runs the web view's onPageLoaded before it reaches the
 * delegate.
 */
package com.raltalor.purple.android.ui.web

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.ui.web.bookmark.BookmarkResourcesRequestHandler

/**
 * The client of [PurpleWebView]: serves `resource://assets`, `resource://bookmarks` and
 * `resource://dynamic` natively, passes `purple://` links to the action-URL manager, runs the
 * page-loaded script and passes the rest on to the client the screen set ([setDelegate]).
 */
class PurpleWebViewClient(
    private val webView: PurpleWebView,
    private val javaScriptManager: JavaScriptManager
) : WebViewClient() {

    private var delegateClient: WebViewClient? = null

    private var webViewContext: PurpleWebViewContext? = null

    /**
     * Until setAppResourcesManager runs, only these two handlers exist, so URLs that only
     * DynamicResourcesRequestHandler would claim reach the delegate.
     */
    private var requestHandlers: List<WebRequestHandler> =
        listOf(AndroidAssetsRequestHandler(webView.context), BookmarkResourcesRequestHandler(webView.context))

    fun setDelegate(delegate: WebViewClient?) {
        delegateClient = delegate
    }

    fun setWebViewContext(context: PurpleWebViewContext) {
        webViewContext = context
    }

    /**
     * The list is rebuilt rather than extended: a second call leaves one dynamic handler, built on
     * the latest store, and the asset and bookmark handlers are created anew.
     */
    fun setAppResourcesManager(appResourcesManager: ResourceStore) {
        requestHandlers = listOf(
            AndroidAssetsRequestHandler(webView.context),
            BookmarkResourcesRequestHandler(webView.context),
            DynamicResourcesRequestHandler(appResourcesManager)
        )
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // firstOrNull stops at the first handler whose canHandle is true, so list order decides
        // overlaps; if that handler returns null, the ?: passes the request to the delegate, which
        // may itself be absent.
        return requestHandlers.firstOrNull { it.canHandle(url) }?.handleRequest(request)
            ?: delegateClient?.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        if (url.scheme == "purple") {
            (webView.actionUrlManager ?: webViewContext?.actionUrlManager)
                ?.handleActionUrlAsync(ActionUrl(url, emptyMap()))
            return true
        }
        return delegateClient?.shouldOverrideUrlLoading(view, request) ?: false
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        delegateClient?.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        webView.onPageLoaded(view, url)
        delegateClient?.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        delegateClient?.onReceivedError(view, request, error)
    }
}

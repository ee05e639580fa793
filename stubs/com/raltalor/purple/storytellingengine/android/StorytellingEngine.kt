/*
 * Stand-in for the storytelling engine (com.raltalor.purple.storytellingengine), the maker's reader
 * library, which is not served anywhere. It does the plain part of the job for real: it shows a
 * page of an issue's content in a web view, with the app's JavaScript interfaces, and serves the
 * page and everything it loads under the base URI from the files. The real engine's
 * widgets, layouts and gestures are not here.
 */
package com.raltalor.purple.storytellingengine.android

import android.annotation.SuppressLint
import android.net.Uri
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.FileNotFoundException

class StorytellingEngine private constructor(
    val contentId: String,
    private val contentProvider: FileAccess,
    private val baseUri: Uri,
    private val javaScriptInterfaces: Map<String, (WebView) -> Any>,
    private val requestHandlers: List<RequestHandler>,
) {

    /** Messages about pages that could not be shown. */
    val log = StorytellingLog()

    /** The URL a page file of the content has under the base URI. */
    fun pageUrl(path: String): String = baseUri.buildUpon().appendEncodedPath(path.trimStart('/')).build().toString()

    /**
     * Shows the page file [path] (relative to the content's root) in a new web view added to
     * [container]; [listener] hears when it has loaded or failed.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun showPage(container: ViewGroup, path: String, listener: PageListener? = null): WebView {
        val webView = WebView(container.context)
        webView.settings.javaScriptEnabled = true
        javaScriptInterfaces.forEach { (name, create) -> webView.addJavascriptInterface(create(webView), name) }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                serve(request.url)

            override fun onPageFinished(view: WebView, url: String) {
                listener?.onPageLoaded(path)
            }
        }
        container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (contentProvider.exists(path)) {
            webView.loadUrl(pageUrl(path))
        } else {
            val error = FileNotFoundException(path)
            log.add("Page $path is missing from $contentId")
            listener?.onPageError(path, error)
        }
        return webView
    }

    /** A request under the base URI is answered from the content's files, any other by the request handlers. */
    fun serve(uri: Uri): WebResourceResponse? {
        val base = baseUri.toString().trimEnd('/') + "/"
        val url = uri.toString()
        if (url.startsWith(base)) {
            val path = Uri.decode(url.removePrefix(base).substringBefore('?').substringBefore('#'))
            if (!contentProvider.exists(path)) return null
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substringAfterLast('.', "")) ?: "application/octet-stream"
            return WebResourceResponse(type, "UTF-8", contentProvider.openInputStream(path))
        }
        return requestHandlers.firstNotNullOfOrNull { it.handleRequest(uri) }
    }

    interface PageListener {
        fun onPageLoaded(path: String)

        fun onPageError(path: String, e: Throwable)
    }

    /** Answers requests the page makes outside its content (assets, dynamic resources …); null: not its request. */
    fun interface RequestHandler {
        fun handleRequest(uri: Uri): WebResourceResponse?
    }

    class Builder {
        private var contentId: String? = null
        private var contentProvider: FileAccess? = null
        private var baseUri: Uri? = null
        private val javaScriptInterfaces = LinkedHashMap<String, (WebView) -> Any>()
        private val requestHandlers = ArrayList<RequestHandler>()

        fun setContentId(contentId: String) = apply { this.contentId = contentId }

        fun setContentProvider(contentProvider: FileAccess) = apply { this.contentProvider = contentProvider }

        fun setBaseUri(baseUri: Uri) = apply { this.baseUri = baseUri }

        fun addJavaScriptInterface(name: String, create: (WebView) -> Any) = apply { javaScriptInterfaces[name] = create }

        fun addRequestHandler(handler: RequestHandler) = apply { requestHandlers += handler }

        /** Debug mode: the pages' web views can be inspected from a desktop browser's dev tools. */
        fun setDebugEnabled(debugEnabled: Boolean) = apply { if (debugEnabled) WebView.setWebContentsDebuggingEnabled(true) }

        fun build() = StorytellingEngine(
            checkNotNull(contentId) { "contentId" },
            checkNotNull(contentProvider) { "contentProvider" },
            checkNotNull(baseUri) { "baseUri" },
            LinkedHashMap(javaScriptInterfaces),
            ArrayList(requestHandlers),
        )
    }
}

/** The engine's messages (shown in a dialog in test builds). */
class StorytellingLog {
    private val messageList = ArrayList<LogMessage>()

    val messages: List<LogMessage> get() = synchronized(messageList) { ArrayList(messageList) }

    fun add(text: String) = synchronized(messageList) { messageList += LogMessage(text) }

    class LogMessage(val text: String)
}

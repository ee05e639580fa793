/*
 * Stand-in for the storytelling engine (com.raltalor.purple.storytellingengine), the maker's reader
 * library, which is not served anywhere. It does the plain part of the job for real: it shows a
 * page of an issue's content in a web view, with the app's JavaScript interfaces, and serves the
 * page and everything it loads under the base URI from the files. The real engine's
 * widgets, layouts and gestures are not here. A page fragment (BaseStorytellingFragment) derives its
 * own engine from the one with newBuilder().
 */
package com.raltalor.purple.storytellingengine.android

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.IdRes
import androidx.annotation.RawRes
import com.raltalor.purple.storytellingengine.android.document.DocumentModel
import com.raltalor.purple.storytellingengine.android.document.DocumentStyle
import com.raltalor.purple.storytellingengine.android.widget.action.WidgetAction
import java.io.FileNotFoundException
import java.io.IOException

class StorytellingEngine private constructor(
    val contentId: String,
    private val contentProvider: FileAccess,
    private val baseUri: Uri,
    private val javaScriptInterfaces: Map<String, (WebView) -> Any>,
    private val requestHandlers: List<RequestHandler>,
    private val rawResources: List<Int>,
    private val contentsFitStrategy: ContentsFitStrategy,
    /** The id of the view a page fragment shows its pages in (View.NO_ID: any). */
    @IdRes val containerId: Int,
) {

    /** Messages about pages that could not be shown. */
    val log = StorytellingLog()

    /** The controller of the page shown last; its model is the page's [DocumentModel]. */
    var rootController: RootController? = null
        private set

    /** A builder with this engine's settings, to derive an engine from it. */
    fun newBuilder() = Builder().also { builder ->
        builder.contentId = contentId
        builder.contentProvider = contentProvider
        builder.baseUri = baseUri
        builder.javaScriptInterfaces.putAll(javaScriptInterfaces)
        builder.requestHandlers += requestHandlers
        builder.rawResources += rawResources
        builder.contentsFitStrategy = contentsFitStrategy
        builder.containerId = containerId
    }

    /** The URL a page file of the content has under the base URI. */
    fun pageUrl(path: String): String = baseUri.buildUpon().appendEncodedPath(path.trimStart('/')).build().toString()

    /**
     * Shows the page file [path] (relative to the content's root) in a new web view added to
     * [container]; [listener] hears when it has loaded or failed (missing: FileNotFoundException;
     * empty or unreadable: StorytellingParserException) and the links followed on it. Once loaded,
     * the engine's raw resources run in it as scripts.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun showPage(container: ViewGroup, path: String, listener: PageListener? = null): WebView {
        val webView = WebView(container.context)
        webView.settings.javaScriptEnabled = true
        if (contentsFitStrategy == ContentsFitStrategy.WIDTH) {
            webView.settings.useWideViewPort = true
            webView.settings.loadWithOverviewMode = true
        }
        javaScriptInterfaces.forEach { (name, create) -> webView.addJavascriptInterface(create(webView), name) }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                serve(request.url)

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val link = request.url.toString()
                val action = WidgetAction(link, !link.startsWith(baseUri.toString().trimEnd('/') + "/"))
                listener?.onWidgetAction(action)
                return action.isHostAction
            }

            override fun onPageFinished(view: WebView, url: String) {
                rawResources.forEach { id ->
                    view.evaluateJavascript(view.resources.openRawResource(id).bufferedReader().use { it.readText() }, null)
                }
                listener?.onPageLoaded(path)
            }
        }
        container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (!contentProvider.exists(path)) {
            log.add("Page $path is missing from $contentId")
            listener?.onPageError(path, FileNotFoundException(path))
            return webView
        }
        val document = try {
            readDocument(path)
        } catch (e: StorytellingParserException) {
            log.add(e.message.orEmpty())
            listener?.onPageError(path, e)
            return webView
        }
        rootController = RootController(document)
        webView.loadUrl(pageUrl(path))
        return webView
    }

    /** The page's document; its style's background colour is the page's `theme-color` meta tag. */
    private fun readDocument(path: String): DocumentModel {
        val text = try {
            contentProvider.readText(path)
        } catch (e: IOException) {
            throw StorytellingParserException("Page $path of $contentId cannot be read", e)
        }
        if (text.isBlank()) throw StorytellingParserException("Page $path of $contentId is empty")
        val themeColor = THEME_COLOR.find(text)?.groupValues?.get(1)
        return DocumentModel(path, themeColor?.let { DocumentStyle(it) })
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

        /** A link followed on the page (host actions are not loaded by the page). */
        fun onWidgetAction(action: WidgetAction) {}
    }

    /** Controls what a page shows; [model] is its [DocumentModel]. */
    class RootController(val model: Any)

    /** Answers requests the page makes outside its content (assets, dynamic resources …); null: not its request. */
    fun interface RequestHandler {
        fun handleRequest(uri: Uri): WebResourceResponse?
    }

    class Builder {
        internal var contentId: String? = null
        internal var contentProvider: FileAccess? = null
        internal var baseUri: Uri? = null
        internal val javaScriptInterfaces = LinkedHashMap<String, (WebView) -> Any>()
        internal val requestHandlers = ArrayList<RequestHandler>()
        internal val rawResources = ArrayList<Int>()
        internal var contentsFitStrategy = ContentsFitStrategy.NONE
        internal var containerId = View.NO_ID

        fun setContentId(contentId: String) = apply { this.contentId = contentId }

        fun setContentProvider(contentProvider: FileAccess) = apply { this.contentProvider = contentProvider }

        fun setBaseUri(baseUri: Uri) = apply { this.baseUri = baseUri }

        fun addJavaScriptInterface(name: String, create: (WebView) -> Any) = apply { javaScriptInterfaces[name] = create }

        fun addRequestHandler(handler: RequestHandler) = apply { requestHandlers += handler }

        /** A raw resource (a script) run in each page once it has loaded. */
        fun addRawResource(@RawRes id: Int) = apply { rawResources += id }

        fun setContentsFitStrategy(contentsFitStrategy: ContentsFitStrategy) = apply { this.contentsFitStrategy = contentsFitStrategy }

        fun setContainerId(@IdRes containerId: Int) = apply { this.containerId = containerId }

        /** Debug mode: the pages' web views can be inspected from a desktop browser's dev tools. */
        fun setDebugEnabled(debugEnabled: Boolean) = apply { if (debugEnabled) WebView.setWebContentsDebuggingEnabled(true) }

        fun build() = StorytellingEngine(
            checkNotNull(contentId) { "contentId" },
            checkNotNull(contentProvider) { "contentProvider" },
            checkNotNull(baseUri) { "baseUri" },
            LinkedHashMap(javaScriptInterfaces),
            ArrayList(requestHandlers),
            ArrayList(rawResources),
            contentsFitStrategy,
            containerId,
        )
    }

    private companion object {
        val THEME_COLOR = Regex("""<meta\s+name=["']theme-color["']\s+content=["']([^"']+)["']""", RegexOption.IGNORE_CASE)
    }
}

/** The engine's messages (shown in a dialog in test builds). */
class StorytellingLog {
    private val messageList = ArrayList<LogMessage>()

    val messages: List<LogMessage> get() = synchronized(messageList) { ArrayList(messageList) }

    fun add(text: String) = synchronized(messageList) { messageList += LogMessage(text) }

    class LogMessage(val text: String)
}

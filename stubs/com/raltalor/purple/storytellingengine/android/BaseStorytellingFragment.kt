/*
 * Stand-in for the storytelling engine (com.raltalor.purple.storytellingengine), the maker's reader
 * library, which is not served anywhere: its page fragment, which builds the page's engine from the
 * subclass's configuration and shows the page's document in its container through
 * StorytellingEngine.showPage. Its view ids (contentBackground) are the app's R ids, as a library's
 * ids merge into the app's R.
 */
package com.raltalor.purple.storytellingengine.android

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.raltalor.purple.android.R
import com.raltalor.purple.storytellingengine.android.widget.action.WidgetAction
import org.json.JSONObject

/**
 * A page of an issue. The view holds, bottom to top: the content background
 * (`R.id.contentBackground`), the container the page is shown in (the configuration's container
 * id), the error container (hidden) and the loading indicator. The page loads when the view is made;
 * [onEngineReady] follows its first load, [onPageLoaded] each load, [onEngineError] a page that
 * cannot be shown.
 */
abstract class BaseStorytellingFragment<A : BaseStorytellingFragment.ConfigArguments> : Fragment() {

    /** The page's arguments, read from the fragment's arguments on first use. */
    val configArguments: A by lazy { createConfigArguments(requireArguments()) }

    /** This page's engine, built from [createEngineBuilder] with the view. */
    var storytellingEngine: StorytellingEngine? = null
        private set

    /** The engine's own loading indicator (hidden until [showLoadingIndicator]). */
    lateinit var progressView: ProgressBar
        private set

    /** The indicator [showLoadingIndicator] and [hideLoadingIndicator] toggle: [progressView] unless set. */
    var progressBar: ProgressBar? = null

    /** Where a subclass shows a load error; hidden until it does. */
    var errorContainer: ViewGroup? = null
        private set

    private var contentContainer: ViewGroup? = null

    private var pageView: WebView? = null

    private var pageLoaded = false

    private var engineReady = false

    /** The element a jump asked for before the page had loaded. */
    private var pendingElementId: String? = null

    protected abstract fun createConfigArguments(arguments: Bundle): A

    /** The configuration of this page's engine. */
    protected abstract fun createEngineBuilder(): StorytellingEngine

    /** The page's document: a file path relative to the content's root. */
    protected abstract fun getDocumentUrl(): String

    protected abstract fun onSaveEngineState(outState: Bundle)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val engine = createEngineBuilder()
        storytellingEngine = engine
        val context = inflater.context
        return FrameLayout(context).apply {
            addView(View(context).apply { id = R.id.contentBackground }, MATCH_PARENT, MATCH_PARENT)
            contentContainer = FrameLayout(context).apply {
                id = if (engine.containerId != View.NO_ID) engine.containerId else View.generateViewId()
            }.also { addView(it, MATCH_PARENT, MATCH_PARENT) }
            errorContainer = FrameLayout(context).apply { visibility = View.GONE }
                .also { addView(it, MATCH_PARENT, MATCH_PARENT) }
            progressView = ProgressBar(context).apply { isIndeterminate = true; visibility = View.GONE }
            addView(progressView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
            progressBar = progressView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContent()
        onContentAttached()
    }

    override fun onStart() {
        super.onStart()
        storytellingEngine?.let { onStart(it) }
    }

    open fun onStart(storytellingEngine: StorytellingEngine) {}

    /** Shows the page's document in the container, in place of any page shown before. */
    protected open fun loadContent() {
        val engine = storytellingEngine ?: return
        val container = contentContainer ?: return
        pageView?.let { container.removeView(it); it.destroy() }
        pageLoaded = false
        showLoadingIndicator()
        pageView = engine.showPage(container, getDocumentUrl(), object : StorytellingEngine.PageListener {
            override fun onPageLoaded(path: String) {
                pageLoaded = true
                if (!engineReady) {
                    engineReady = true
                    onEngineReady(engine)
                }
                onPageLoaded(path, engine)
            }

            override fun onPageError(path: String, e: Throwable) = onEngineError(path, e)

            override fun onWidgetAction(action: WidgetAction) = this@BaseStorytellingFragment.onWidgetAction(action)
        })
    }

    /** The page has loaded for the first time. */
    open fun onEngineReady(storytellingEngine: StorytellingEngine) {}

    /** The page [filename] has loaded; a jump asked for before runs now. */
    open fun onPageLoaded(filename: String, storytellingEngine: StorytellingEngine) {
        pendingElementId?.let { jumpToElement(it, null) }
    }

    /** The page [filename] cannot be shown. */
    open fun onEngineError(filename: String, e: Throwable) {
        showLoadError(filename, e)
    }

    open fun showLoadError(filename: String, e: Throwable) {
        hideLoadingIndicator()
    }

    /** A link followed on the page; the engine has already followed the ones into the content. */
    open fun onWidgetAction(action: WidgetAction) {}

    /** The page's view is in the container. */
    open fun onContentAttached() {}

    /** The page's view is gone with the fragment's view. */
    open fun onContentDetached() {}

    open fun shouldShowLoadingIndicator(): Boolean = true

    open fun showLoadingIndicator() {
        if (shouldShowLoadingIndicator()) progressBar?.visibility = View.VISIBLE
    }

    open fun hideLoadingIndicator() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Scrolls the page to its element [elementId] (at once when the page has loaded, else once it
     * has). The stand-in's documents are one page each, so [pageId] names no other page.
     */
    fun jumpToElement(elementId: String, pageId: String?) {
        val page = pageView
        if (page == null || !pageLoaded) {
            pendingElementId = elementId
            return
        }
        pendingElementId = null
        val id = JSONObject.quote(elementId)
        page.evaluateJavascript("(function(e){if(e)e.scrollIntoView();})(document.getElementById($id));", null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        onSaveEngineState(outState)
    }

    override fun onDestroyView() {
        pageView?.destroy()
        pageView = null
        onContentDetached()
        contentContainer = null
        errorContainer = null
        progressBar = null
        super.onDestroyView()
    }

    /** The arguments of a page; subclasses add theirs to [toBundle] and read them back from the bundle. */
    open class ConfigArguments {
        constructor()

        @Suppress("UNUSED_PARAMETER")
        constructor(bundle: Bundle)

        open fun toBundle(): Bundle = Bundle()
    }
}

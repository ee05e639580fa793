/*
 * Shows storytelling content inside an issue pager, adding a loading overlay and a web-view error
 * page to the base storytelling fragment. Dependencies come from the parent IssuePagerFragment's
 * component in onAttach. On a load failure, a web view is built lazily in the error container,
 * with back navigation and a JavaScript bridge that can retry. It then loads an error page tagged
 * with an error code. The web view is destroyed when the content detaches, so the next error
 * builds a new one.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.raltalor.purple.android.R
import com.raltalor.purple.android.commons.network.NetworkException
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.content.InvalidRequestException
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException
import com.raltalor.purple.android.content.manager.unwrapCause as unwrap
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.ui.web.BackNavigationListener
import com.raltalor.purple.android.ui.web.PurpleWebViewContext
import com.raltalor.purple.android.ui.web.issuepager.IssuePagerJavaScriptInterface
import com.raltalor.purple.storytellingengine.android.BaseStorytellingFragment
import com.raltalor.purple.storytellingengine.android.StorytellingEngine
import com.raltalor.purple.storytellingengine.android.StorytellingParserException
import app.databinding.WebViewHolder as IssuePagerBinding
import app.presenter.di.ContentLaunchParams
import app.presenter.di.IssuePagerController as IssuePagerHost
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import mu.KLogging
import metadata.MetadataManager
import widgets.ProgressBarUtils

/**
 * Extension of [StorytellingFragment] that is used for presentation in an [IssuePagerFragment].
 *
 * @see [IssuePagerFragment]
 */
class PresenterStorytellingFragment : StorytellingFragment() {

    @Inject
    lateinit var kioskContext: KioskContext

    @Inject
    lateinit var appResourcesManager: ResourceStore

    @Inject
    lateinit var issuePagerConfiguration: ContentLaunchParams

    @Inject
    lateinit var metadataManager: MetadataManager

    @Inject
    lateinit var baseStorytellingEngine: StorytellingEngine

    @Inject
    lateinit var purpleWebViewContext: PurpleWebViewContext

    private var issuePagerBinding: IssuePagerBinding? = null

    private var contentView: View? = null

    /**
     * Resolved once, on first use. The configured error URL is kept if the resource store has its
     * path; otherwise a bundled asset page is used. A URL without a path is checked as an empty
     * path.
     */
    private val errorUrl by lazy {
        val errorPage = resources.getString(R.string.content_error_url)
        when (appResourcesManager.exists(Uri.parse(errorPage).path ?: "")) {
            true -> errorPage
            false -> "file:///android_asset/errors/content.html"
        }
    }

    companion object : KLogging() {
        /**
         * Creates a new instance of [PresenterStorytellingFragment] with the given arguments.
         */
        fun newInstance(arguments: BaseStorytellingFragment.ConfigArguments): PresenterStorytellingFragment {
            // The arguments are stored as a bundle, so the system can recreate the fragment with
            // the same configuration.
            return PresenterStorytellingFragment().apply {
                this.arguments = arguments.toBundle()
            }
        }
    }

    /**
     * One shared instance, so that the listener removed in onContentDetached is the same one that
     * was added.
     */
    private val backNavigationAction = BackNavigationListener { findNavController().navigateUp() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The cast lets the overlay be inflated into the base view; a root that is not a ViewGroup
        // throws here. contentView keeps the overlay for later show and hide calls.
        val view = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        inflater.inflate(R.layout.storytelling_loading_overlay, view, true)
        contentView = view.findViewById(R.id.loading_overlay)
        return view
    }

    override fun onResume() {
        super.onResume()
        // A view is tracked only when the direct parent is an IssuePagerFragment and content is
        // present.
        val storytellingFragment = parentFragment as? IssuePagerFragment
        val content = this@PresenterStorytellingFragment.getContent()
        if (storytellingFragment != null && content != null) {
            storytellingFragment.trackContentView(content)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBarView = contentView?.findViewById<ProgressBar>(R.id.progress_bar)
        progressBarView?.let { ProgressBarUtils.setTint(it, R.color.progress_bar_color) }
        progressBar = progressBarView
    }

    override fun hideLoadingIndicator() {
        contentView?.isVisible = false
    }

    override fun onContentDetached() {
        super.onContentDetached()
        // The listener and the JavaScript interface are removed before destroy. Clearing the
        // binding makes showLoadError build a new web view next time.
        issuePagerBinding?.let {
            it.webView.run {
                removeListener(backNavigationAction)
                removeJavascriptInterface("_issuePager")
                destroy()
            }
        }
        issuePagerBinding = null
    }

    override fun showLoadError(filename: String, e: Throwable) {
        super.showLoadError(filename, e)
        val container = errorContainer ?: return
        // Repeated errors reuse the existing binding. Otherwise a binding is inflated into the
        // container and its web view is set up once.
        val binding = issuePagerBinding ?: run {
            IssuePagerBinding.create(layoutInflater, container, true).apply {
                webView.run {
                    configure(purpleWebViewContext)
                    addListener(backNavigationAction)
                    val contentId = issuePagerConfiguration.issueId
                    // Walk up the fragment hierarchy to the hosting issue pager
                    var fragment: Fragment? = parentFragment
                    while (fragment != null && fragment !is IssuePagerHost) {
                        fragment = fragment.parentFragment
                    }
                    // Throws if no ancestor is an IssuePagerHost.
                    val parent = fragment!! as IssuePagerHost
                    // Hides the error page, then reloads and reattaches the content. The bridge
                    // hands it to the error page.
                    val retry = {
                        container.isVisible = false
                        loadContent()
                        onContentAttached()
                    }
                    val jsBridge = IssuePagerJavaScriptInterface(
                        this,
                        currentIssueId = contentId,
                        multiIssuePager = parent,
                        retryListener = retry
                    )
                    addJavascriptInterface(jsBridge, "_issuePager")
                }

                issuePagerBinding = this
            }
        }

        // The exception is unwrapped before it is classified; any type not listed maps to UNKNOWN.
        val unwrappedException = e.unwrap()
        val errorCode = when (unwrappedException) {
            is SocketTimeoutException,
            is NetworkException,
            is UnknownHostException,
            is OfflineException -> "NETWORK"

            is NotEnoughFreeSpaceException -> "INSUFFICIENT_SPACE"
            is InvalidRequestException -> "CONTENT_NOT_AVAILABLE"
            is StorytellingParserException -> "CONTENT_CORRUPT"
            else -> "UNKNOWN"
        }
        val url = Uri.parse(errorUrl)
            .buildUpon()
            .appendQueryParameter("errorCode", errorCode)
            .build()
            .toString()
        binding.webView.loadUrl(url)
        container.isVisible = true
    }

    override fun getMetadataProvider(): MetadataManager = metadataManager

    override fun showLoadingIndicator() {
        // The overlay shows only when the base class's shouldShowLoadingIndicator allows it.
        if (shouldShowLoadingIndicator()) {
            contentView?.isVisible = true
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the fields are filled before the base class
        // attaches. Any other parent type throws a ClassCastException.
        val issuePagerFragment = parentFragment as IssuePagerFragment
        issuePagerFragment.issuePagerFragmentComponent.inject(this)
        super.onAttach(context)
    }

    override fun getEngineBuilder() = baseStorytellingEngine
}

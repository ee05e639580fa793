/*
 * Loads one issue's content through a view model keyed by the issue id and renders each state it
 * emits: a progress overlay while loading or downloading, a child storytelling fragment once the
 * content is ready, and an error page in a web view on failure. injectDependencies reads the
 * arguments written by newInstance and builds the component from the parent
 * MultiIssueContentPresenterFragment before anything else runs. Rendering is collected from
 * onStart to onStop, open-tracking from onResume on a private scope whose children onPause and
 * onStop cancel. Page requests made before the child exists are held and applied when it is
 * created, and onStop saves the current page unless the issue is a preview.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.databinding.PuContentLoaderBinding
import app.databinding.WebViewHolder
import issues.Issue
import app.issuecontent.IssueDownloadController
import mu.KLogging
import app.presenter.di.BaseStorytellingFragment
import app.presenter.di.ContentRequest
import app.presenter.di.IssuePagerController
import app.presenter.di.StorytellingFragmentFactory
import app.presenter.di.ViewModelFactory
import com.raltalor.purple.android.R
import app.tracking.TrackDownloadedIssue
import app.tracking.TrackNotDownloadedIssue
import app.tracking.events.ContentEvent
import widgets.ProgressBarUtils
import app.util.exhaustive
import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.android.commons.ktx.createScope
import com.raltalor.purple.android.extensions.isTestChannel
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import com.raltalor.purple.android.plugin.PluginManager
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragmentViewModel.State
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.web.BackNavigationListener
import com.raltalor.purple.android.ui.web.PurpleWebViewContext
import com.raltalor.purple.android.ui.web.issuepager.IssuePagerJavaScriptInterface
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ContentLoaderFragment : BaseStorytellingFragment() {

    @Inject
    lateinit var issueCleanupManager: IssueDownloadController

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<ContentLoaderFragmentViewModel>

    @Inject
    lateinit var storytellingFragmentFactory: StorytellingFragmentFactory

    @Inject
    lateinit var pluginManager: PluginManager

    @Inject
    lateinit var issueContentManager: IssueContentManager

    @Inject
    lateinit var appResourcesManager: ResourceStore

    @Inject
    lateinit var purpleWebViewContext: PurpleWebViewContext

    @Inject
    lateinit var openContentParams: OpenContentParams

    /**
     * Built and injected in injectDependencies; readable from outside but only this class replaces
     * it.
     */
    lateinit var contentLoaderComponent: ContentLoaderComponent
        private set

    private lateinit var contentName: String

    private lateinit var contentAlias: String

    private lateinit var tocStyle: TocStyle

    private var tocPageLabelsEnabled = false

    private var forceContentSharingEnabled: Boolean = false

    private var contentShareIconDisabled: Boolean = false

    /**
     * Null means no request; showIssue sets -1 after creating the child so the index is not
     * reused. For example, goToPage(4) before content is ready stores 4, the child opens at index
     * 4, then the value becomes -1.
     */
    private var pendingPageIndex: Int? = null

    /**
     * Created on the first error only, reused for later errors, and released in
     * onCustomViewDestroyed.
     */
    private var webViewHolder: WebViewHolder? = null

    /**
     * lifecycleScope survives onStop, so this handle is what stops rendering there.
     */
    private var renderJob: Job? = null

    @Inject
    lateinit var kioskContext: KioskContext

    @Inject
    lateinit var trackingManager: TrackingManager

    /**
     * Throws if the arguments lack the id; injectDependencies reads it, so arguments must be set
     * before attach, as newInstance does.
     */
    val contentId: String by lazy {
        requireArguments().getString(ARG_CONTENT_ID) ?: throw IllegalArgumentException("No content id")
    }

    /**
     * Uses the configured error page only when ResourceStore has its path; otherwise it falls back
     * to the page bundled in the app's assets.
     */
    private val errorUrl: String by lazy {
        val url = resources.getString(R.string.pu_content_error_url)
        val internalPath = Uri.parse(url).path ?: ""
        if (!appResourcesManager.exists(internalPath)) {
            "file:///android_asset/errors/content.html"
        } else {
            url
        }
    }

    /**
     * Kept as one instance so the same listener object that is added to the error web view can be
     * removed from it.
     */
    private val backNavigationListener =
        BackNavigationListener {
            findNavController().navigateUp()
        }

    private var binding: PuContentLoaderBinding? = null

    private val issueId: String by lazy {
        requireArguments().getString(ARG_ISSUE_ID) ?: throw IllegalArgumentException("No issue id")
    }

    /**
     * Keyed by issueId, so each issue gets its own view model in this fragment's store.
     */
    private val viewModel: ContentLoaderFragmentViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(issueId, ContentLoaderFragmentViewModel::class.java)
    }

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings; cancelChildren in
     * onPause and onStop leaves the scope usable, and only onDetach cancels it for good.
     */
    private val job = SupervisorJob()
    private val scope = createScope(job, Dispatchers.Main)

    private fun hideProgress() {
        binding?.progress?.containerProgress?.visibility = View.GONE
    }

    /**
     * True only for issues not on the test channel; for the others the TOC menu button is
     * disabled.
     */
    private fun Issue.isDownloadRequired() = !isTestChannel()

    private fun showIssue(issue: Issue, contentBundle: ContentBundle) {
        // Adds a child only when the container is empty and state is not saved, so repeated Ready
        // states never stack fragments and no commit runs after state is saved; the progress is
        // hidden either way.
        if (childFragmentManager.findFragmentById(R.id.container_storytelling) == null && !childFragmentManager.isStateSaved) {
            // A page index that goToPage stored before the content existed comes first.
            // The initial page applies only when the requested initial issue is this issue; any
            // other issue starts without one.
            val issuePagerInitialState =
                pendingPageIndex?.takeIf { it >= 0 }?.let { OpenContentParams.InitialIssueInfo.InitialPageInfo(index = it) } ?:
                openContentParams.initialIssue?.let { initialState ->
                    if (initialState.issueId == issue.id) {
                        initialState.initialPage
                    } else {
                        null
                    }
                }
            val fragment =
                storytellingFragmentFactory.createContentFragment(
                    issue = issue,
                    contentBundle = contentBundle,
                    disableTocMenuButton = !issue.isDownloadRequired(),
                    tocStyle = tocStyle,
                    pageLabelsEnabled = tocPageLabelsEnabled,
                    isForceContentSharingEnabled = forceContentSharingEnabled,
                    contentShareIconDisabled = contentShareIconDisabled,
                    initialPage = issuePagerInitialState
                )
            // Marks the stored index as used so a later showIssue falls back to the initial issue
            // info.
            pendingPageIndex = -1
            val fragmentManager = childFragmentManager
            // Fails with IllegalStateException off the main thread before commitNow touches the
            // fragment manager.
            check(Looper.getMainLooper().thread == Thread.currentThread()) {
                "Invalid usage: Can only be called from main thread"
            }
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.container_storytelling, fragment)
            // Commits synchronously, so findFragmentById sees the child at once for goToPage,
            // onStop and getShareVariables.
            transaction.commitNow()
        }
        hideProgress()
    }

    /**
     * Does nothing when not added, when the container is empty or when the child is not an
     * IssuePagerFragment.
     */
    fun goToFirstPage() {
        if (!isAdded) return
        val fragment = childFragmentManager.findFragmentById(R.id.container_storytelling) ?: return
        if (fragment is IssuePagerFragment) {
            fragment.setSelectedIndex(0)
        }
    }

    /**
     * Stores the index while no child exists; if a child exists but is not an IssuePagerFragment,
     * the request is dropped.
     */
    fun goToPage(pageIndex: Int) {
        val fragment = if (isAdded) childFragmentManager.findFragmentById(R.id.container_storytelling) else null
        if (fragment == null) {
            pendingPageIndex = pageIndex
        } else {
            if (fragment is IssuePagerFragment) {
                fragment.navigateToPageIndex(pageIndex)
            }
        }
    }

    /**
     * Turns an exception thrown by a states flow into an Unknown error so it is shown like any
     * other.
     */
    private fun onLoadingFailed(throwable: Throwable) {
        showLoadingError(State.Error.Unknown(throwable))
    }

    private fun showProgress() {
        binding?.progress?.containerProgress?.visibility = View.VISIBLE
    }

    private fun showLoadingError(loadingError: State.Error) {
        logger.error { "Error loading content: $loadingError" }
        hideProgress()
        val binding = requireBinding()
        // The web view and its bridge are set up only once per view, no matter how many errors
        // follow.
        if (webViewHolder == null) {
            val errorWebViewHolder =
                WebViewHolder.create(layoutInflater, binding.containerStorytellingError, true).apply {
                    webView.configure(purpleWebViewContext)
                    webView.addListener(backNavigationListener)
                    // Walks up the parent chain to the nearest IssuePagerController; the !! throws
                    // if no ancestor is one.
                    var fragment: Fragment? = parentFragment
                    while (fragment != null && fragment !is IssuePagerController) {
                        fragment = fragment.parentFragment
                    }
                    val controller = fragment!! as IssuePagerController
                    // The page reaches this bridge as _issuePager; its retry hides the error
                    // container and asks the view model to retry, and new states then arrive
                    // through the render collection.
                    webView.addJavascriptInterface(
                        IssuePagerJavaScriptInterface(
                            webView = webView,
                            currentIssueId = issueId,
                            multiIssuePager = controller,
                            retryListener = {
                                binding.containerStorytellingError.isVisible = false
                                viewModel.retry()
                            }
                        ),
                        "_issuePager"
                    )
                }
            webViewHolder = errorWebViewHolder
        }
        // Becomes a query parameter, for example Network gives the error URL with
        // errorCode=NETWORK appended.
        val errorCode =
            when (loadingError) {
                State.Error.Network -> "NETWORK"
                State.Error.InsufficientSpace -> "INSUFFICIENT_SPACE"
                State.Error.ContentNotAvailable -> "CONTENT_NOT_AVAILABLE"
                State.Error.ContentCorrupt -> "CONTENT_CORRUPT"
                is State.Error.Unknown -> "UNKNOWN"
            }
        val errorLink =
            errorUrl
                .toUri()
                .buildUpon()
                .appendQueryParameter("errorCode", errorCode)
                .build()
                .toString()
        webViewHolder!!.webView.loadUrl(errorLink)
        binding.containerStorytellingError.isVisible = true
    }

    /**
     * Runs on lifecycleScope rather than scope, so the cleanup calls and tracking are not cancelled
     * when onPause or onStop cancels scope's children.
     */
    private fun trackOpenIssue(issue: Issue) {
        // Test-channel issues are tracked as not downloaded and their content is deleted; other
        // issues are tracked as downloaded, their scheduled cleanup is cancelled and they are
        // marked opened. The content event is tracked in both cases.
        lifecycleScope.launch {
            if (issue.isTestChannel()) {
                trackingManager.trackViewEvent(TrackNotDownloadedIssue(contentId, contentName))
                issueContentManager.deleteContent(contentId)
            } else {
                trackingManager.trackViewEvent(TrackDownloadedIssue(contentId, contentName))
                issueCleanupManager.cancelCleanup(contentId)
                issueCleanupManager.onIssueOpened(issue.id)
            }

            val tracking = openContentParams.tracking
            trackingManager.trackViewEvent(ContentEvent(tracking.type, issue, tracking.optionalParams))
        }
    }

    /**
     * Arguments are read first because contentName goes into the ContentRequest and contentId keys
     * the component.
     */
    override fun injectDependencies(context: Context) {
        requireArguments().apply {
            contentName = getString(ARG_CONTENT_NAME, "")
            contentAlias = getString(ARG_CONTENT_ALIAS, null) ?: ""
            // The style travels as an ordinal, so reordering TocStyle constants changes what
            // stored arguments mean; a missing key reads as 0, the first constant.
            tocStyle = TocStyle.values()[getInt(ARG_TOC_STYLE)]
            tocPageLabelsEnabled = getBoolean(ARG_TOC_PAGE_LABELS_ENABLED, false)
            forceContentSharingEnabled =
                getBoolean(ARG_FORCE_CONTENT_SHARING_ENABLED, false)
            contentShareIconDisabled = getBoolean(ARG_CONTENT_SHARE_ICON_DISABLED, false)
        }
        // Any other parent type fails with IllegalStateException, since the component can only
        // come from that parent.
        val parent =
            parentFragment as? MultiIssueContentPresenterFragment
                ?: error("parentFragment is not MultiIssueContentPresenterFragment")
        contentLoaderComponent =
            parent.multiIssueContentPresenterComponent.contentLoaderComponentBuilder().contentRequest(
                ContentRequest(
                    contentId = contentId,
                    contentName = contentName
                )
            ).contentKey(contentId).build()
        injectComponent(contentLoaderComponent)
    }

    fun injectComponent(contentLoaderComponent: ContentLoaderComponent) {
        contentLoaderComponent.inject(this)
    }

    /**
     * Listener and bridge are removed before destroy, and the holder is cleared so a later error
     * on a new view builds a fresh web view.
     */
    override fun onCustomViewDestroyed() {
        super.onCustomViewDestroyed()
        webViewHolder?.run {
            webView.removeListener(backNavigationListener)
            webView.removeJavascriptInterface("_issuePager")
            webView.destroy()
        }
        webViewHolder = null
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return PuContentLoaderBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    /**
     * Schedules cleanup of the content; trackOpenIssue cancels such a schedule when a non-test
     * issue is opened again.
     */
    override fun onDetach() {
        scope.cancel()
        issueCleanupManager.scheduleCleanup(contentId)
        super.onDetach()
    }

    override fun onPause() {
        // Stops the tracking collection started in onResume; the next onResume starts a new one.
        job.cancelChildren()
        super.onPause()
    }

    /**
     * Rendering is collected on lifecycleScope from onStart until onStop.
     */
    override fun onStart() {
        super.onStart()
        // Progress shows for both Loading and Downloading; Close leaves this screen by navigating
        // up.
        renderJob = viewModel.states.onEach { state ->
            when (state) {
                State.Loading -> {
                    showProgress()
                }
                State.Downloading -> {
                    showProgress()
                }
                is State.Ready -> {
                    showIssue(state.issue, state.bundle)
                }
                is State.Close -> {
                    findNavController().navigateUp()
                }
                is State.Error -> {
                    showLoadingError(state)
                }
            }.exhaustive
        }.catch {
            onLoadingFailed(it)
        }.launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
        // Runs on scope, so each Ready state seen while resumed is tracked as an issue opening.
        viewModel.states.onEach { state ->
            when (state) {
                is State.Ready -> trackOpenIssue(state.issue)
                else -> Unit
            }.exhaustive
        }.catch {
            onLoadingFailed(it)
        }.launchIn(scope)
    }

    override fun onStop() {
        job.cancelChildren()
        renderJob?.cancel()
        // Preview issues never save their page position.
        val isPreviewIssue = requireArguments().getBoolean(ARG_PREVIEW, false)
        val issueContentFragment = childFragmentManager.findFragmentById(R.id.container_storytelling)
        // Only an IssuePagerFragment child has a page index to save; the view model keeps it for
        // later openings.
        if (issueContentFragment is IssuePagerFragment && !isPreviewIssue) {
            val pageIndex = issueContentFragment.getCurrentPageIndex()
            viewModel.savePageIndex(pageIndex)
        }
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val progress = requireBinding().progress
        // The overlay is visible from view creation, before the first state arrives.
        progress.containerProgress.isVisible = true
        ProgressBarUtils.setTint(progress.progressBar, R.color.content_loader_progress_tint_indeterminate_color)
    }

    /**
     * Throws when called before onCreateView or after the view is destroyed, since binding is null
     * then.
     */
    private fun requireBinding(): PuContentLoaderBinding = binding!!

    override fun getShareVariables(): Map<String, String> {
        val fragment = childFragmentManager.findFragmentById(R.id.container_storytelling)
        val shareVariables =
            if (fragment is IssuePagerFragment) {
                fragment.getPagePropertiesMap()
            } else {
                emptyMap()
            }
        // Capacity leaves room for the extra entry; SHARE_NAME is put last, so it replaces any
        // same key from the page map.
        return HashMap<String, String>(shareVariables.size + 1).apply {
            putAll(shareVariables)
            put("SHARE_NAME", "{{PUBLICATION_NAME}} - {{CONTENT_NAME}}")
        }
    }

    /**
     * The companion also provides the logger used by showLoadingError.
     */
    companion object : KLogging() {

        private const val ARG_ISSUE_ID = "ARG_ISSUE_ID"
        private const val ARG_CONTENT_ID = "ARG_CONTENT_ID"
        private const val ARG_CONTENT_NAME = "ARG_CONTENT_NAME"
        private const val ARG_CONTENT_VERSION = "ARG_CONTENT_VERSION"
        private const val ARG_CONTENT_ALIAS = "ARG_CONTENT_ALIAS"
        private const val ARG_TOC_STYLE = "ARG_TOC_STYLE"
        private const val ARG_TOC_PAGE_LABELS_ENABLED = "ARG_TOC_PAGE_LABELS_ENABLED"
        private const val ARG_PREVIEW = "ARG_PREVIEW"
        private const val ARG_FORCE_CONTENT_SHARING_ENABLED = "ARG_FORCE_CONTENT_SHARING_ENABLED"
        private const val ARG_CONTENT_SHARE_ICON_DISABLED = "ARG_CONTENT_SHARE_ICON_DISABLED"

        /**
         * Writes every argument the fragment later reads; the TOC style is stored by ordinal.
         */
        fun newInstance(
            issue: Issue,
            tocStyle: TocStyle,
            isTocPageLabelsEnabled: Boolean
        ): ContentLoaderFragment =
            ContentLoaderFragment().apply {
                arguments =
                    Bundle().apply {
                        putString(ARG_ISSUE_ID, issue.id)
                        putString(ARG_CONTENT_ID, issue.contentId)
                        putString(ARG_CONTENT_NAME, issue.name)
                        putInt(ARG_CONTENT_VERSION, issue.version)
                        putString(ARG_CONTENT_ALIAS, issue.alias)
                        putInt(ARG_TOC_STYLE, tocStyle.ordinal)
                        putBoolean(ARG_TOC_PAGE_LABELS_ENABLED, isTocPageLabelsEnabled)
                        putBoolean(ARG_PREVIEW, issue.isPreview)
                        putBoolean(
                            ARG_FORCE_CONTENT_SHARING_ENABLED,
                            issue.isForceContentSharingEnabled
                        )
                        putBoolean(ARG_CONTENT_SHARE_ICON_DISABLED, issue.isContentShareIconDisabled)
                    }
            }
    }
}

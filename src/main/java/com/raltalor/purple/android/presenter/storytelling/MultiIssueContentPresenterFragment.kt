/*
 * Shows every issue of a publication in a ViewPager, one content-loader fragment per issue, and
 * lets action URLs, back navigation and modal child fragments steer it. Dependencies must be
 * injected before onCreate, which restores the saved issue id, builds the view model and
 * IssueAdapter, and registers the back stack listener. Once the view exists, the view model's
 * uiState drives applyIssues, which fills the adapter and selects the initial issue. Page
 * selections are re-emitted as IssueChangedEvent on issueChanges. Fragments pushed on the child
 * back stack cover the pager and cap the current issue fragment's lifecycle until the stack
 * empties again.
 */
package com.raltalor.purple.android.presenter.storytelling

import adapters.BaseFragmentPagerAdapter
import app.tracking.events.CollectionEvent
import com.raltalor.purple.android.TaskComponentProvider
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.lifecycle.launchWithViewLifecycle as launchOnViewLifecycle
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.presenter.storytelling.MultiIssueContentPresenterFragmentViewModel.UiState
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.ActionBarConfigOverride
import com.raltalor.purple.android.ui.web.BackNavigationListener
import com.raltalor.purple.android.ui.web.DisplayMode
import events.PresenterOpenEvent
import events.PresenterCloseEvent
import issues.ContentPackageId
import issues.Issue
import mu.KLogging
import app.presenter.di.BaseStorytellingFragment
import app.presenter.di.OnIssueChangedEvent as IssueChangedEvent
import app.presenter.di.IssuePagerController
import app.presenter.di.MultiIssueContentPresenterFragmentArgs as MultiIssueContentPresenterArgs
import app.presenter.di.StorytellingFragmentFactory
import app.presenter.di.ViewModelFactory
import com.raltalor.purple.android.R.color as ColorRes
import com.raltalor.purple.android.R.layout as FragmentLayouts
import com.raltalor.purple.android.R.id as IdRes
import com.raltalor.purple.android.R.bool as ToolbarBoolRes
import patterns.UrlPatterns
import fragments.FragmentUtils
import utils.ViewUtils
import widgets.ProgressBarUtils
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.regex.Pattern
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

/**
 * Fragment showing all issues of a publication in a view pager.
 */
open class MultiIssueContentPresenterFragment :
    BaseStorytellingFragment(),
    FragmentManager.OnBackStackChangedListener,
    ViewPager.OnPageChangeListener,
    ActionUrlHandler,
    IssuePagerController,
    BackNavigationListener {
    /**
     * Supplies the logger used in exitWhenNoIssues.
     */
    companion object : KLogging()

    @Inject
    lateinit var menuManager: AppMenuManager

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var presenterMode: PresenterMode

    @Inject
    lateinit var issueContentManager: IssueContentManager

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<MultiIssueContentPresenterFragmentViewModel>

    /**
     * Created in onCreate from viewModelFactory; its uiState is collected in onCustomViewCreated,
     * which runs later.
     */
    private lateinit var viewModel: MultiIssueContentPresenterFragmentViewModel

    /**
     * Created in onCreate, so issues, getShareVariables and handleActionUrl throw
     * UninitializedPropertyAccessException if used before it.
     */
    lateinit var issueAdapter: IssueAdapter

    /**
     * Supplies optionalExtras, read for "content_presenter" and "config_action_bar_override", and
     * openContentParams, read for tracking and the initial page.
     */
    private val navArgs: MultiIssueContentPresenterArgs by navArgs()

    @Inject
    lateinit var storytellingFragmentFactory: StorytellingFragmentFactory

    /**
     * The single extra buffer slot lets tryEmit in onPageSelected return without suspending; if
     * the slot is already full because a collector lags, tryEmit returns false and that event is
     * dropped.
     */
    private val eventFlow = MutableSharedFlow<IssueChangedEvent>(extraBufferCapacity = 1)

    /**
     * Restored in onCreate from "STATE_CURRENT_ISSUE"; when non-null it takes precedence over the
     * view model's initialIssueId in applyIssues, so a recreated fragment reselects the issue it
     * had.
     */
    private var currentIssueId: String? = null

    /**
     * Set only after a PresenterOpenEvent is sent, so onDestroy sends the matching close event
     * only for instances that sent the open event.
     */
    private var tracked = false

    lateinit var multiIssueContentPresenterComponent: MultiIssueComponent
        private set

    override fun injectDependencies(context: Context) {
        if (context is TaskComponentProvider) {
            multiIssueContentPresenterComponent =
                context.taskComponent
                    .multiIssueComponentBuilder()
                    .contentKey(requireNotNull(navArgs.optionalExtras.getString("content_presenter")))
                    .openContentParams(navArgs.openContentParams)
                    .build()
            multiIssueContentPresenterComponent.inject(this)
        }
    }

    /**
     * One pattern per branch in handleActionUrl; the literal one is matched there by plain string
     * equality, the others through their matchers.
     */
    override val supportedActionUrls: MutableStateFlow<List<Pattern>> =
        MutableStateFlow(
            listOf(
                Pattern.compile("pkapp:action/presentCurrentIssue"),
                UrlPatterns.PREVIOUS_ISSUE,
                UrlPatterns.NEXT_ISSUE,
                UrlPatterns.SHOW_ISSUE,
            ),
        )

    private var viewPager: ViewPager? = null

    private var progressBar: ProgressBar? = null

    /**
     * Read-only view of the adapter's list, empty until applyIssues has run with issues.
     */
    override val issues: List<Issue>
        get() = issueAdapter.getIssues()

    override val issueChanges: Flow<IssueChangedEvent> = eventFlow

    /**
     * Reads 0 and ignores writes while no view exists, because viewPager is null then.
     */
    override var selectedIndex: Int
        get() = viewPager?.currentItem ?: 0
        set(value) {
            viewPager?.setCurrentItem(value)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(FragmentLayouts.multiIssueContentPresenter, container, false)

    /**
     * The back stack listener added in onCreate is removed here, matching that lifetime rather
     * than the view's.
     */
    override fun onDestroy() {
        if (tracked) {
            val tracking = navArgs.openContentParams.tracking
            trackingManager.trackViewEvent(
                PresenterCloseEvent(
                    presenterType = tracking.type,
                    parameters = tracking.optionalParams,
                ),
            )
        }
        childFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroy()
    }

    /**
     * Reacts only when scrolling settles to idle, then tells every ContentLoaderFragment child,
     * not only the current one, to goToFirstPage.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (state != ViewPager.SCROLL_STATE_IDLE) return
        val goToFirstPageOnItemSelectedClassNames = ContentLoaderFragment::class
        for (fragment in childFragmentManager.fragments) {
            if (goToFirstPageOnItemSelectedClassNames.isInstance(fragment)) {
                (fragment as ContentLoaderFragment).goToFirstPage()
            }
        }
    }

    /**
     * The options menu is invalidated so it is rebuilt for the new page; in ARTICLES mode the
     * adapter's currentFragment is also sent to page 0 before the position is emitted.
     */
    override fun onPageSelected(position: Int) {
        requireActivity().invalidateOptionsMenu()
        if (presenterMode == PresenterMode.ARTICLES) {
            issueAdapter.currentFragment?.goToPage(0)
        }
        eventFlow.tryEmit(IssueChangedEvent(position))
    }

    override val actionBarConfig: ActionBarConfig?
        get() {
            // do not alter actionbar config when showing modal fragment
            if (childFragmentManager.backStackEntryCount > 0) {
                return null
            }
            // The rest runs only with no modal entry on the child back stack, so the pager is what
            // the user sees.
            val context = requireContext()
            val isActionBarOverrideEnabled =
                !(
                    context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
                        ViewUtils.isTablet(context)
                )

            val actionBarConfig =
                when (presenterMode) {
                    // The override's showActionBar falls back to true; the back button follows
                    // only the resource flag.
                    PresenterMode.ISSUES -> {
                        val showSettingOverrideShowingActionBar =
                            resources.getBoolean(ToolbarBoolRes.issuesActionBarOverride)
                        val configOverride =
                            navArgs.optionalExtras.getParcelable<ActionBarConfigOverride>(
                                "config_action_bar_override",
                            )
                        ActionBarConfig(
                            showActionBar = configOverride?.showActionBar ?: true,
                            actionBarTitle = null,
                            showActionBarBackButton = showSettingOverrideShowingActionBar,
                            lockAppMenu = configOverride?.lockAppMenu ?: false,
                        )
                    }
                    // Precedence: an override value wins, else the resource flag hides the bar,
                    // else it shows. Example: no override and hideArticlesActionBar true gives
                    // false; override showActionBar true gives true whatever the flag.
                    PresenterMode.ARTICLES -> {
                        val hideArticlesActionBar =
                            resources.getBoolean(ToolbarBoolRes.hideArticlesActionBar)
                        val configOverride =
                            navArgs.optionalExtras.getParcelable<ActionBarConfigOverride>(
                                "config_action_bar_override",
                            )
                        ActionBarConfig(
                            showActionBar =
                                when {
                                    configOverride?.showActionBar != null -> configOverride.showActionBar
                                    hideArticlesActionBar -> false
                                    else -> true
                                },
                            actionBarTitle = null,
                            showActionBarBackButton = false,
                            lockAppMenu = configOverride?.lockAppMenu ?: false,
                        )
                    }
                }
            return actionBarConfig
        }

    /**
     * Paired with onResume, so this fragment handles action URLs only while resumed.
     */
    override fun onPause() {
        actionUrlManager.removeActionUrlHandler(this)
        super.onPause()
    }

    /**
     * While any modal child entry exists, the current issue fragment is capped at STARTED and its
     * menu hidden; when the stack empties it may return to RESUMED with its menu visible.
     * commitNow has to run on the main thread, which the check enforces by throwing
     * IllegalStateException otherwise.
     */
    override fun onBackStackChanged() {
        val currentPrimaryFragment = issueAdapter.currentFragment
        currentPrimaryFragment?.let {
            val shouldSetVisible = childFragmentManager.backStackEntryCount == 0
            check(Looper.getMainLooper().thread == Thread.currentThread()) {
                "Invalid usage: Can only be called from main thread"
            }
            childFragmentManager.beginTransaction().apply {
                setMaxLifecycle(
                    it,
                    if (shouldSetVisible) {
                        Lifecycle.State.RESUMED
                    } else {
                        Lifecycle.State.STARTED
                    },
                )
            }.commitNow()
            it.setMenuVisibility(shouldSetVisible)
        }
    }

    /**
     * A CollectionEvent is tracked on every resume, unlike the open event, which is sent once per
     * creation.
     */
    override fun onResume() {
        super.onResume()
        actionUrlManager.addActionUrlHandler(this)
        val tracking = navArgs.openContentParams.tracking
        trackingManager.trackViewEvent(
            CollectionEvent(
                type = tracking.type,
                additionalParameters = tracking.optionalParams,
            ),
        )
    }

    /**
     * Saves the current issue id only when a view exists and issues are loaded; onCreate reads the
     * same key back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val viewPager = viewPager ?: return
        val adapter = issueAdapter
        if (adapter.getIssues().isEmpty()) return
        val currentIssue = adapter.getIssues().getOrNull(viewPager.currentItem) ?: return
        outState.putString("STATE_CURRENT_ISSUE", currentIssue.id)
    }

    override fun onCustomViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onCustomViewCreated(view, savedInstanceState)
        // The pager gets the adapter built in onCreate and reports page changes to this fragment.
        viewPager =
            (view.findViewById<ViewPager>(IdRes.viewPager))
                .apply {
                    adapter = issueAdapter
                    addOnPageChangeListener(this@MultiIssueContentPresenterFragment)
                    clipChildren = false
                }
        progressBar =
            view.findViewById<ProgressBar>(IdRes.progressBar)?.apply {
                ProgressBarUtils.setTint(this, ColorRes.progressTint)
            }
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.presenterBackground))
        // Loading leaves the view unchanged, Idle shows the spinner, Error leaves the presenter
        // through the nav controller, and Loaded hands issues to applyIssues, preferring the
        // restored currentIssueId over the view model's initial id.
        launchOnViewLifecycle {
            viewModel.uiState.collect { state ->
                when (state) {
                    UiState.LoadingState -> {
                        // do nothing
                    }
                    UiState.IdleState -> {
                        showProgress()
                    }
                    is UiState.Error -> {
                        this@MultiIssueContentPresenterFragment.findNavController().popBackStack()
                    }
                    is UiState.Loaded -> {
                        applyIssues(state.issues, currentIssueId ?: state.initialIssueId)
                    }
                }
            }
        }
        launchOnViewLifecycle {
            // Skipped when restoring from saved state, so recreation does not send a second open
            // event; tracked then stays false.
            if (savedInstanceState == null) {
                val tracking = navArgs.openContentParams.tracking
                trackingManager.trackViewEvent(
                    PresenterOpenEvent(
                        presenterType = tracking.type,
                        parameters = tracking.optionalParams,
                    ),
                )
                tracked = true
            }
        }
    }

    /**
     * Dropping the view references makes later pager-dependent calls no-ops until a new view is
     * created.
     */
    override fun onCustomViewDestroyed() {
        super.onCustomViewDestroyed()
        viewPager?.removeOnPageChangeListener(this)
        viewPager = null
        progressBar = null
    }

    /**
     * PUBLICATION_NAME is written first and the current fragment's variables are merged after it,
     * so a fragment value with the same key replaces it.
     */
    override fun getShareVariables(): Map<String, String> {
        val result = HashMap<String, String>()
        viewPager?.let {
            val index = it.currentItem
            // While issues are still loading there is no current issue, so nothing is added.
            val currentIssue = issueAdapter.getIssues().getOrNull(index) ?: return result
            result["PUBLICATION_NAME"] = currentIssue.publication.name
            result.putAll(issueAdapter.currentFragment?.getShareVariables() ?: emptyMap())
        }
        return result
    }

    /**
     * Runs on Main because it touches the pager and child fragment manager. Each matched pattern
     * reports true even when no view exists and nothing moves; only unmatched URLs return false.
     */
    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean =
        withContext(Dispatchers.Main) {
            when (val url = actionUrl.actionUri.toString()) {
                "pkapp:action/presentCurrentIssue" -> {
                    popToIssuePager()
                    return@withContext true
                }
                else -> {
                    // Clamped at the first item: from item 3 the pager goes to 2, from item 0 it
                    // stays at 0.
                    var matcher = UrlPatterns.PREVIOUS_ISSUE.matcher(url)
                    if (matcher.matches()) {
                        viewPager?.let { vp ->
                            vp.setCurrentItem(max(0, vp.currentItem - 1))
                        }
                        return@withContext true
                    }
                    // Clamped at the last item: with 5 issues, item 2 goes to 3 and item 4 stays
                    // at 4.
                    matcher = UrlPatterns.NEXT_ISSUE.matcher(url)
                    if (matcher.matches()) {
                        viewPager?.let { vp ->
                            vp.setCurrentItem(min(issueAdapter.count - 1, vp.currentItem + 1))
                        }
                        return@withContext true
                    }
                    matcher = UrlPatterns.SHOW_ISSUE.matcher(url)
                    if (matcher.matches()) {
                        // The first capture group is compared with Issue.id to find the target
                        // page.
                        val contentId = matcher.group(1)
                        viewPager?.let { vp ->
                            val index = issueAdapter.getIssues().indexOfFirst { it.id == contentId }
                            vp.setCurrentItem(index)
                        }
                        return@withContext true
                    }
                }
            }
            return@withContext false
        }

    /**
     * Uses ActionUrlHandler's default badge count for the URL.
     */
    override fun getBadgeCountForTargetUrl(url: String): Flow<Int>? {
        return super<ActionUrlHandler>.getBadgeCountForTargetUrl(url)
    }

    /**
     * Acts only when a modal child entry exists; with an empty back stack the pager is already
     * showing and nothing happens.
     */
    fun popToIssuePager() =
        when {
            childFragmentManager.backStackEntryCount > 0 -> {
                // try to pop all higher fragments off the stack
                try {
                    // Pops back to the pager's back stack entry, inclusive, so that entry goes too;
                    // an IllegalStateException here, raised after state is saved, is swallowed so
                    // the URL still counts as handled.
                    childFragmentManager.popBackStack(IssuePagerFragment.backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } catch (e: IllegalStateException) {
                    // ignored
                }
            }
            else -> {
                // do nothing
            }
        }

    /**
     * True while a modal child hides the config (null) or while the config shows the action bar.
     */
    override val isReady: Boolean
        get() = actionBarConfig?.showActionBar ?: true

    /**
     * MODAL only when the config locks the app menu; a null config, as during a modal child, gives
     * EMBEDDED.
     */
    override val displayMode: DisplayMode
        get() =
            if (actionBarConfig?.lockAppMenu == true) {
                DisplayMode.MODAL
            } else {
                DisplayMode.EMBEDDED
            }

    /**
     * Back navigation closes the topmost modal child first and leaves the presenter only when none
     * is left; calls made while not added are ignored.
     */
    override fun notifyListeners() {
        if (!isAdded) {
            return
        }
        when {
            childFragmentManager.backStackEntryCount > 0 -> {
                childFragmentManager.popBackStack()
            }
            else -> {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Dialogs are shown on the child manager, tagged with their class simple name; other fragments
     * go into fragmentContainer under IssuePagerFragment.backStackTag, the entry popToIssuePager
     * pops back to and whose changes onBackStackChanged reacts to.
     */
    open fun showFragment(fragment: Fragment) {
        when (fragment) {
            is DialogFragment -> {
                fragment.show(this.childFragmentManager, fragment.javaClass.simpleName)
            }
            else -> {
                FragmentUtils.showFragment(
                    childFragmentManager,
                    fragment,
                    IdRes.fragmentContainer,
                    true,
                    IssuePagerFragment.backStackTag,
                )
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
        // Content loaders are sent back to their first page once scrolling settles, in
        // onPageScrollStateChanged, not on each scroll frame.
    }

    /**
     * The view model and adapter need the injected factories, so injectDependencies must have run
     * before this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (savedInstanceState != null && savedInstanceState.containsKey("STATE_CURRENT_ISSUE")) {
            currentIssueId = savedInstanceState.getString("STATE_CURRENT_ISSUE")
        }
        val factory = viewModelFactory
        viewModel = ViewModelProvider(this, factory).get(MultiIssueContentPresenterFragmentViewModel::class.java)
        issueAdapter = IssueAdapter(this, storytellingFragmentFactory)
        childFragmentManager.addOnBackStackChangedListener(this)
    }

    private fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    private fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Leaves the whole presenter through the nav controller when there is nothing to page through.
     */
    private fun exitWhenNoIssues() {
        logger.debug { "No issue found to display, exiting presenter" }
        findNavController().popBackStack()
    }

    /**
     * Apply issues to the adapter
     */
    private fun applyIssues(
        issues: List<Issue>,
        initialIssueId: String?,
    ) {
        // An empty list leaves the presenter instead of showing an empty pager.
        if (issues.isEmpty()) {
            exitWhenNoIssues()
            return
        }
        // do not update issues that are already set
        if (issueAdapter.getIssues() == issues) {
            return
        }
        issueAdapter.setIssues(issues)
        hideProgress()
        // -1 when initialIssueId is null or not among the issues; the pager then stays where it is
        // and no pending page is stored.
        val initialIssueIndex = issues.indexOfFirst { it.id == initialIssueId }
        if (initialIssueIndex == -1) {
            return
        }
        // The page cannot be opened directly because that issue's fragment may not exist yet, so
        // it waits on the adapter until setPrimaryItem sees it. Example: issues [A, B, C], initial
        // id B, page index 4 gives index 1, pending (B, 4), and B's loader later gets goToPage(4)
        // once.
        val initialPage = navArgs.openContentParams.initialIssue?.initialPage?.index
        if (initialPage != null) {
            issueAdapter.setPendingInitialPage(issues[initialIssueIndex] to initialPage)
        }
        viewPager?.setCurrentItem(initialIssueIndex)
    }

    /**
     * Builds one content loader fragment per issue through the factory and remembers which one the
     * pager has made primary.
     */
    class IssueAdapter(
        fragment: Fragment,
        private val storytellingFragmentFactory: StorytellingFragmentFactory,
    ) : BaseFragmentPagerAdapter(fragment) {
        private val issues = ArrayList<Issue>()

        /**
         * Updated on every setPrimaryItem; null when the primary item is not a
         * ContentLoaderFragment.
         */
        var currentFragment: ContentLoaderFragment? = null
            private set

        override fun getCount(): Int {
            return issues.size
        }

        override fun getItem(position: Int): Fragment {
            val issue = issues[position]
            return storytellingFragmentFactory.createContentLoaderFragment(issue)
        }

        /**
         * Pending work is consumed at most once, when the matching issue's loader becomes primary:
         * the initial page is matched by contentId, the intent by ContentPackageId value. Each is
         * cleared before it is applied, so later primary changes do not repeat it.
         */
        override fun setPrimaryItem(
            container: ViewGroup,
            position: Int,
            item: Any,
        ) {
            super.setPrimaryItem(container, position, item)
            currentFragment = item as? ContentLoaderFragment
            currentFragment?.let { contentLoader ->
                if (pendingInitialPage != null || pendingIntent != null) {
                    pendingInitialPage?.let {
                        if (contentLoader.contentId == it.first.contentId) {
                            pendingInitialPage = null
                            contentLoader.goToPage(it.second)
                        }
                    }
                    pendingIntent?.let {
                        if (ContentPackageId(contentLoader.contentId).value == it.first) {
                            pendingIntent = null
                            contentLoader.onNewIntent(it.second)
                        }
                    }
                }
            }
        }

        /**
         * An unmodifiable view of the live list, so it reflects later setIssues calls and callers
         * cannot modify it.
         */
        fun getIssues(): List<Issue> {
            return Collections.unmodifiableList(issues)
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not reach
         * the pager, then tells the pager the data changed.
         */
        fun setIssues(issues: List<Issue>) {
            this.issues.clear()
            this.issues.addAll(issues)
            notifyDataSetChanged()
        }

        /**
         * The issue and page index that applyIssues stored, cleared once setPrimaryItem applies
         * them.
         */
        private var pendingInitialPage: Pair<Issue, Int>? = null
        /**
         * A content package id and intent delivered through onNewIntent once a loader whose
         * ContentPackageId value matches becomes primary.
         */
        private var pendingIntent: Pair<String, Intent>? = null

        fun setPendingInitialPage(pendingInitialPage: Pair<Issue, Int>?) {
            this.pendingInitialPage = pendingInitialPage
        }
    }
}

/*
 * Arguments written by newInstance drive everything: the issue id, the parcelled content bundle
 * and the initial page are read lazily, and the whole bundle also configures the component built
 * in onAttach. onCreateView builds an adapter over the bundle's index and a ViewPager around it.
 * The page being read is always the adapter's entry at the pager's current item. The share menu,
 * tracking, share values and the ContentAccessor methods all derive from that page. Those suspend
 * methods switch to the main thread because they read view state.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.content.storage.ContentProvider
import androidx.viewpager.widget.ViewPager
import app.presenter.PresenterContext
import app.presenter.di.ComponentProvider
import app.presenter.di.ContentAccessor
import app.presenter.di.ContentLaunchParams
import app.presenter.di.FragmentLookup
import app.presenter.di.IssuePagerController
import app.presenter.di.StorytellingActionListener
import app.presenter.di.StorytellingConfigurator
import app.presenter.di.StorytellingFragmentFactory
import app.presenter.di.ViewModelFactory
import app.sharing.SharingManager
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import app.tracking.events.PageEvent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction
import com.raltalor.purple.storytellingengine.android.widget.action.WidgetAction
import issues.Issue
import issues.IssueContentIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Provider

/**
 * The pages of one issue in a view pager, one storytelling page fragment per page of its content
 * bundle. Opens at the page it is given and reports the page being read. It builds the issue pager
 * component (engine, bridges, launch parameters) from its content loader's component; its pages and
 * dialogs inject themselves from it, and tell it what happens on them (StorytellingActionListener).
 * Its share action opens the page share dialog at the page being read.
 */
class IssuePagerFragment : Fragment(), ContentAccessor, ComponentProvider, StorytellingActionListener {

    /**
     * Built in onAttach from the parent content loader's component, and only this class sets it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var issuePagerFragmentComponent: IssuePagerComponent
        private set

    /**
     * Children that ask this ComponentProvider get the same component the fragment injected itself
     * from.
     */
    override val injector: IssuePagerComponent get() = issuePagerFragmentComponent

    /**
     * This field and those below are set by inject in onAttach and must not be read before it.
     */
    lateinit var storytellingFragmentFactory: StorytellingFragmentFactory

    lateinit var presenterContext: PresenterContext

    lateinit var trackingManager: TrackingManager

    /** The pager's launch parameters with the app's reader settings. */
    lateinit var issuePagerConfiguration: ContentLaunchParams

    lateinit var openContentParams: OpenContentParams

    lateinit var issueContentAccessorProvider: Provider<ContentProvider>

    lateinit var presenterMode: PresenterMode

    lateinit var viewModelFactory: ViewModelFactory<IssuePagerFragmentViewModel>

    lateinit var actionUrlManager: ActionUrlManager

    lateinit var shareManager: SharingManager

    lateinit var kioskPurchasesManager: KioskPurchasesManager

    /**
     * Created on first access from the injected factory and kept for this fragment by
     * ViewModelProvider, so it cannot be read before onAttach.
     */
    private val viewModel: IssuePagerFragmentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[IssuePagerFragmentViewModel::class.java]
    }

    /**
     * Set in onCreateView and cleared in onDestroyView together with pagerAdapter, so the fragment
     * never holds a destroyed view. Without a view, page lookups give nothing and setSelectedIndex
     * does nothing.
     */
    private var viewPager: ViewPager? = null

    private var pagerAdapter: StorytellingPagerAdapter? = null

    /**
     * Read once from the arguments; !! throws if the key is missing, and newInstance always writes
     * it.
     */
    val issueId: String by lazy { requireArguments().getString(ARG_ISSUE_ID)!! }

    private val contentName: String by lazy { requireArguments().getString(ARG_CONTENT_NAME)!! }

    val contentBundle: ContentBundle by lazy {
        // The class loader is set first so the Bundle can unmarshal the ContentBundle parcelable,
        // for example after the arguments were restored from saved state.
        requireArguments().apply { classLoader = ContentBundle::class.java.classLoader }.getParcelable(ARG_CONTENT_BUNDLE)!!
    }

    /** The issue shown, as the multi-issue presenter holds it. */
    private val issue: Issue
        get() = FragmentLookup.find(this, IssuePagerController::class.java)?.issues?.firstOrNull { it.id == issueId }
            ?: error("Issue $issueId is not shown by a multi-issue presenter")

    /**
     * Empty while there is no view, so the index lookups fall through to their defaults.
     */
    private val contents: List<Content> get() = pagerAdapter?.contents ?: emptyList()

    override fun onAttach(context: Context) {
        // The parent must be a ContentLoaderFragment, otherwise this cast throws
        // ClassCastException.
        val contentLoader = parentFragment as ContentLoaderFragment
        // The module receives the arguments bundle, so the launch settings that newInstance wrote
        // configure the whole component.
        issuePagerFragmentComponent = contentLoader.contentLoaderComponent.issuePagerComponentBuilder()
            .issuePagerModule(StorytellingConfigurator(requireArguments()))
            .issuePagerFragment(this)
            .build()
        // Injecting before super.onAttach sets every lateinit field before any later callback of
        // this fragment or of its restored children.
        issuePagerFragmentComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    /**
     * The share action, unless the issue disables its share icon, when the share dialog has pages
     * to list: all pages when sharing is forced, else those with sharing data.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Example: when sharing is not forced and no page has sharing data, this is false and no
        // share action appears.
        val shareable = requireArguments().getBoolean(ARG_FORCE_CONTENT_SHARING_ENABLED) || contentBundle.index.contents.any { it.sharing != null }
        if (!requireArguments().getBoolean(ARG_CONTENT_SHARE_ICON_DISABLED) && shareable) inflater.inflate(R.menu.issue_pager, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items go to the default handling, which returns false.
        if (item.itemId != R.id.share) return super.onOptionsItemSelected(item)
        // With no page shown nothing opens, but the click is still reported as handled.
        currentContent?.let { MultiPageShareDialogFragment.newInstance(it.id).show(childFragmentManager, MultiPageShareDialogFragment.TAG) }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new adapter is made for each view. Issue and index are set before the pager gets it,
        // so its pages are there on the first layout.
        val adapter = StorytellingPagerAdapter(this, storytellingFragmentFactory)
        adapter.setIssueAndIndex(issue, contentBundle.index)
        pagerAdapter = adapter
        return ViewPager(inflater.context).apply {
            // A fixed id lets the ViewPager save and restore its current item with the view
            // hierarchy.
            id = R.id.issuePagerView
            this.adapter = adapter
            // Applied only on a fresh start; after recreation, the restored pager state keeps the
            // page the reader was on.
            if (savedInstanceState == null) currentItem = initialPosition()
            viewPager = this
        }
    }

    override fun onDestroyView() {
        viewPager = null
        pagerAdapter = null
        super.onDestroyView()
    }

    /**
     * The position of the initial page (by id, alias or index), else of the page where reading stopped
     * last time (the soft bookmark); the first page without either or when it is not found.
     */
    private fun initialPosition(): Int {
        // Example: with no initial page argument and a bookmark of 7, this builds
        // InitialPageInfo(index = 7), which is then looked up like an explicit index.
        val page = requireArguments().getParcelable<OpenContentParams.InitialIssueInfo.InitialPageInfo>(ARG_INITIAL_PAGE)
            ?: presenterContext.bookmarkStore.getPageIndex(IssueContentIds.toContentIdKey(requireArguments().getString(ARG_CONTENT_ID)!!))
                ?.let { OpenContentParams.InitialIssueInfo.InitialPageInfo(index = it) }
            ?: return 0
        // Tests id, alias and index against each page in order and takes the first match; no match
        // gives -1, raised to 0. Example: index 7 in a bundle whose pages are indexed 1 to 5 opens
        // the first page.
        return contents.indexOfFirst {
            (page.id != null && it.id == page.id) || (page.alias != null && it.alias == page.alias) ||
                (page.index != null && it.pageIndex == page.index)
        }.coerceAtLeast(0)
    }

    fun setSelectedIndex(index: Int) {
        // Takes a pager position, not a page index; nothing happens without a view.
        viewPager?.currentItem = index
    }

    /** Shows the page with index [pageIndex] of the bundle; an index outside the bundle is ignored. */
    fun navigateToPageIndex(pageIndex: Int) {
        // Example: for pages indexed 3, 4 and 5, pageIndex 4 gives position 1, while pageIndex 9
        // gives -1 and is ignored.
        val position = contents.indexOfFirst { it.pageIndex == pageIndex }
        if (position >= 0) setSelectedIndex(position)
    }

    /** The reading position: the index of the page shown. */
    fun getCurrentPageIndex(): Int = currentContent?.pageIndex ?: 0

    /** The page being read. */
    val currentContent: Content? get() = contents.getOrNull(viewPager?.currentItem ?: 0)

    /** The page shown changed: the activity's menu follows the page. */
    fun onStorytellingFragmentChanged(fragment: StorytellingFragment) {
        // Invalidation makes the activity rebuild its menu, which calls onCreateOptionsMenu again.
        activity?.invalidateOptionsMenu()
    }

    /** A link followed on a page that leaves the content goes to the action URL manager. */
    override fun onStorytellingAction(storytellingAction: StorytellingAction) {
        (storytellingAction as? WidgetAction)?.let { actionUrlManager.handleActionUrlAsync(ActionUrl(Uri.parse(it.url), emptyMap())) }
    }

    /** A page has loaded: the activity's menu follows the page. */
    override fun onPageChanged() {
        // The same menu refresh as for a page change.
        activity?.invalidateOptionsMenu()
    }

    /** A page could not be shown (engine error): the reader closes. */
    override fun onClose() {
        // Goes up one destination in this fragment's navigation controller.
        findNavController().navigateUp()
    }

    // Nothing to do: the page hides its own loading indicator once it has loaded.
    override fun onReadingFinished() = Unit

    /**
     * The purchase button of a preview page's overlay: the issue's open URL (by its alias, which a preview
     * shares with its issue, else by id) goes to the action URL manager, which shows the store for an issue
     * not owned.
     */
    override fun onPurchaseChanged(purchased: Boolean) {
        // Example: the alias "a b/c" gives "alias:a%20b%2Fc", since Uri.encode escapes the space
        // and slash and keeps the alias one path segment; without an alias the issue id is used as
        // it is.
        val issueRef = issue.alias?.let { "alias:${Uri.encode(it)}" } ?: issueId
        actionUrlManager.handleActionUrlAsync(ActionUrl(Uri.parse("purple://kiosk/issue/$issueRef/open"), emptyMap()))
    }

    /** Tracks that the page [content] of this issue is read. */
    fun trackContentView(content: Content) {
        // Tracking type and optional parameters come from the open parameters, so every page event
        // of this pager shares them.
        val tracking = openContentParams.tracking
        trackingManager.trackViewEvent(PageEvent(tracking.type, issue, content, tracking.optionalParams))
    }

    /**
     * The share values of the page being read: the issue's id and name, the page's id, alias, label
     * and index, and the page's own share text and link where it has them. None without a page.
     */
    fun getPagePropertiesMap(): Map<String, String> {
        val page = currentContent ?: return emptyMap()
        // Optional values are left out rather than stored as empty strings, so a missing key means
        // the page has no such value.
        return buildMap {
            put("ISSUE_ID", issueId)
            put("CONTENT_NAME", contentName)
            put("PAGE_ID", page.id)
            page.alias?.let { put("PAGE_ALIAS", it) }
            page.pageLabel?.let { put("PAGE_LABEL", it) }
            page.pageIndex?.let { put("PAGE_INDEX", it.toString()) }
            page.sharing?.text?.let { put("SHARE_TEXT", it) }
            page.sharing?.externalUrl?.let { put("SHARE_URL", it) }
        }
    }

    /**
     * Taken from the presenter context on each access.
     */
    override val presenter: ContentPresenter get() = presenterContext.contentPresenter

    /**
     * Reads the current page on the main thread because it touches the pager; throws
     * IllegalStateException when no page is shown.
     */
    override suspend fun loadContent(): Content =
        withContext(Dispatchers.Main) { currentContent } ?: throw IllegalStateException("No page shown")

    /**
     * Only the view model lookup runs on Main, and loadIssue runs in the caller's context. When
     * loadIssue gives null, the issue getter is read on Main instead.
     */
    override suspend fun loadCurrentIssue(): Issue =
        withContext(Dispatchers.Main) { viewModel }.loadIssue() ?: withContext(Dispatchers.Main) { issue }

    /** A picture of the page shown, as big as its view; null while it has no size. */
    override suspend fun loadCoverBitmap(): Bitmap? = withContext(Dispatchers.Main) {
        // Draws the current page's view into a new ARGB_8888 bitmap of the same size. Gives null
        // without adapter, fragment or view, or while the width or height is 0.
        pagerAdapter?.currentFragment?.first?.view?.takeIf { it.width > 0 && it.height > 0 }?.let { view ->
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        }
    }

    companion object {
        /** The back stack entry of the screens shown over the pager (popped back to by "present current issue"). */
        const val backStackTag = "IssuePagerFragment"

        /**
         * Keys of the arguments bundle; the getters here read the same names that newInstance
         * writes.
         */
        private const val ARG_ISSUE_ID = "ARG_ISSUE_ID"
        private const val ARG_CONTENT_ID = "ARG_CONTENT_ID"
        private const val ARG_CONTENT_NAME = "ARG_CONTENT_NAME"
        private const val ARG_CONTENT_BUNDLE = "ARG_CONTENT_BUNDLE"
        private const val ARG_DISABLE_TOC_BUTTON = "ARG_DISABLE_TOC_BUTTON"
        private const val ARG_TOC_STYLE = "ARG_TOC_STYLE"
        private const val ARG_TOC_PAGE_LABELS_ENABLED = "ARG_TOC_PAGE_LABELS_ENABLED"
        private const val ARG_PREVIEW = "ARG_PREVIEW"
        private const val ARG_FORCE_CONTENT_SHARING_ENABLED = "ARG_FORCE_CONTENT_SHARING_ENABLED"
        private const val ARG_CONTENT_SHARE_ICON_DISABLED = "ARG_CONTENT_SHARE_ICON_DISABLED"
        private const val ARG_INITIAL_PAGE = "ARG_INITIAL_PAGE"

        /**
         * The pager of [issue] with [contentBundle], open at [initialPage] (null: the first page); the
         * arguments are what the issue pager's module ([StorytellingConfigurator]) reads. Without a
         * style the TOC is the small one.
         */
        fun newInstance(
            issue: Issue,
            contentBundle: ContentBundle,
            disableTocMenuButton: Boolean,
            tocStyle: TocStyle?,
            pageLabelsEnabled: Boolean,
            isForceContentSharingEnabled: Boolean,
            contentShareIconDisabled: Boolean,
            initialPage: OpenContentParams.InitialIssueInfo.InitialPageInfo?,
        ): IssuePagerFragment = IssuePagerFragment().apply {
            // The TOC style is stored as its ordinal: null becomes SMALL (0) and LARGE is 1, so
            // reordering TocStyle changes what a stored 0 or 1 means.
            arguments = bundleOf(
                ARG_ISSUE_ID to issue.id,
                ARG_CONTENT_ID to issue.contentId,
                ARG_CONTENT_NAME to issue.name,
                ARG_CONTENT_BUNDLE to contentBundle,
                ARG_DISABLE_TOC_BUTTON to disableTocMenuButton,
                ARG_TOC_STYLE to (tocStyle ?: TocStyle.SMALL).ordinal,
                ARG_TOC_PAGE_LABELS_ENABLED to pageLabelsEnabled,
                ARG_PREVIEW to issue.isPreview,
                ARG_FORCE_CONTENT_SHARING_ENABLED to isForceContentSharingEnabled,
                ARG_CONTENT_SHARE_ICON_DISABLED to contentShareIconDisabled,
                ARG_INITIAL_PAGE to initialPage,
            )
        }
    }
}

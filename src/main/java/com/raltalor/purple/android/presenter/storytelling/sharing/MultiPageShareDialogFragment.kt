/*
 * Lets the user pick several pages of an issue and share them together in one share intent. In
 * onCreate the page list is built from the content index in the injected launch params, and the
 * page whose id came in the arguments is marked selected. The page grid is rebuilt on every
 * configuration change and scrolls to the selected page once it is laid out. The share button is
 * dimmed while nothing is selected. Injection in onAttach must come before onCreate, which reads
 * issuePagerConfiguration.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fragments.BaseScreenFragment as BaseDialogFragment
import com.raltalor.purple.android.presenter.storytelling.IssuePagerComponent
import mu.KLogging
import app.presenter.di.ComponentProvider
import app.presenter.di.ContentLaunchParams
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.raltalor.purple.android.R.layout as FragmentLayouts
import com.raltalor.purple.android.R.id as IdRes
import app.sharing.MultiSharePage as PageItem
import app.sharing.ShareIntentFactory
import app.sharing.SharingManager
import utils.ViewUtils

class MultiPageShareDialogFragment : BaseDialogFragment() {

    /**
     * Lazy because it needs the pages set in onCreate and the injected issuePagerConfiguration, so
     * building it earlier would hit an uninitialized lateinit. The same adapter instance is reused
     * when the view is rebuilt after a configuration change.
     */
    private val pagesAdapter: MultiPageShareAdapter by lazy { MultiPageShareAdapter(requireContext(), issuePagerConfiguration.issueId, pages) }

    lateinit var pages: List<PageItem>

    lateinit var sharingManager: SharingManager

    lateinit var issuePagerConfiguration: ContentLaunchParams

    private lateinit var frameLayout: FrameLayout

    private lateinit var initialPageId: String

    override fun onAttach(context: Context) {
        // Injection runs before anything else so the injected fields are set by the time onCreate
        // reads them.
        inject(findInjector(context))
        super.onAttach(context)
    }

    private fun inject(injector: IssuePagerComponent) {
        injector.inject(this)
    }

    // The injector comes from the parent fragment if it provides one, otherwise from the hosting context
    private fun findInjector(context: Context): IssuePagerComponent {
        val fragment = parentFragment
        return if (fragment is ComponentProvider) {
            fragment.injector
        } else if (context is ComponentProvider) {
            context.injector
        } else {
            throw IllegalStateException("Unknown parent fragment or context for "
                    + (MultiPageShareDialogFragment::class.java.`package`?.name ?: "") + "."
                    + MultiPageShareDialogFragment::class.java.simpleName + ": " + fragment + " / " + context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // newInstance always stores this argument, so a fragment created any other way fails here
        // with a null assertion.
        initialPageId = requireArguments().getString(ARG_PAGE_ID)!!
        // Contents without sharing data are dropped unless forced sharing is on. For example, with
        // three contents where only the second has sharing data and forced sharing off, pages
        // holds one item, and it is selected only if its id equals initialPageId.
        pages = issuePagerConfiguration.contentBundle.index.contents
                .asSequence()
                .filter { issuePagerConfiguration.isForceContentSharingEnabled || it.sharing != null }
                .map { content -> PageItem(content.id, content.alias, content.pageLabel, content.pageIndex, content.sharing, content.thumbnailUrl, content.id == initialPageId) }
                .toList()
    }

    /**
     * The wrapper FrameLayout is kept as the root so onConfigurationChanged can swap the inflated
     * content inside it without replacing the fragment's view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(requireActivity()).also {
        frameLayout = it
        it.addView(LayoutInflater.from(context).inflate(FragmentLayouts.multi_page_share_dialog, null, false))
    }

    override fun onStart() {
        super.onStart()

        // The window fills the screen width and wraps its content height, and its background
        // drawable is cleared. This is done in onStart because the dialog and its window are
        // dereferenced here with non-null assertions.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window!!.setBackgroundDrawable(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The content is inflated again so the layout matching the new configuration is used, and
        // initView recomputes the column count for the new orientation.
        frameLayout.removeAllViews()
        frameLayout.addView(LayoutInflater.from(context).inflate(FragmentLayouts.multi_page_share_dialog, null, false))
        initView(frameLayout)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SHARE) {
            // close the dialog directly when backing from the share activity
            dismiss()
        }
    }

    private fun initView(view: View) {
        // Any click that reaches the root view cancels the dialog.
        view.setOnClickListener { onCancelClick(it) }

        val gridLayoutManager = GridLayoutManager(context, getSpanCount(resources.configuration.orientation), RecyclerView.VERTICAL, false)
        view.findViewById<RecyclerView>(IdRes.pageList).apply {
            layoutManager = gridLayoutManager
            adapter = pagesAdapter
        }
        val buttonShare = view.findViewById<View>(IdRes.shareButton)
        buttonShare.setOnClickListener { onShareSelectedClick(it) }

        // If the view has not been laid out or needs a new layout, scrolling waits for the next
        // layout change. The listener removes itself so the scroll happens only once.
        if (!view.isLaidOut or view.isLayoutRequested) {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    val selectedItemIndex = pagesAdapter.items.indexOfFirst { it.selected }
                    gridLayoutManager.scrollToPositionWithOffset(selectedItemIndex, 0)
                }
            })
        } else {
            val selectedItemIndex = pagesAdapter.items.indexOfFirst { it.selected }
            gridLayoutManager.scrollToPositionWithOffset(selectedItemIndex, 0)
        }

        // The alpha is 1 when at least one page is selected and 0.6 otherwise. The button stays
        // clickable, but with no selection onShareSelectedClick builds no texts and returns early.
        pagesAdapter.hasSelectionUpdates().onEach { hasSelection ->
            buttonShare.alpha = if (hasSelection) 1f else 0.6f
        }.launchIn(lifecycleScope)
    }

    /**
     * Tablets get 2 columns in portrait and 3 otherwise. Other devices get 3 in portrait and 5
     * otherwise, so a phone in landscape shows 5.
     */
    private fun getSpanCount(orientation: Int): Int {
        val isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT)
        return if (ViewUtils.isTablet(requireContext())) {
            if (isPortrait) 2 else 3
        } else {
            if (isPortrait) 3 else 5
        }
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onShareSelectedClick(view: View) {
        // Selected pages for which buildPageShare returns null are left out of the share.
        val shareTexts = pagesAdapter.items
                .filter { it.selected }
                .mapNotNull { sharingManager.buildPageShare(it.pageId, it.pageAlias, it.sharingProperties, issuePagerConfiguration.issueId) }
        if (shareTexts.isEmpty()) {
            return
        }
        // reduce cannot fail here because the empty case has returned. For example, texts "A" and
        // "B" become "A\nB".
        shareTexts
                .reduce { acc, value: String -> acc + "\n" + value }
                .let(::sharePages)
    }

    private fun sharePages(pagesShareText: String) {
        try {
            // It is started for a result so that onActivityResult sees REQUEST_CODE_SHARE on
            // return and dismisses the dialog. If starting the activity throws, the error is
            // logged and the dialog stays open.
            startActivityForResult(ShareIntentFactory.createShareIntent(pagesShareText, requireActivity()), REQUEST_CODE_SHARE)
        } catch (e: Exception) {
            logger.error { "No activity to handle the share intent" }
        }
    }

    companion object : KLogging() {

        private const val ARG_PAGE_ID = "ARG_PAGE_ID"

        private const val REQUEST_CODE_SHARE = 1005

        @JvmField
        val TAG: String = MultiPageShareDialogFragment::class.java.simpleName

        /**
         * The given page id becomes the page that is initially selected and scrolled to.
         */
        fun newInstance(pageId: String) = MultiPageShareDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PAGE_ID, pageId)
            }
        }
    }
}

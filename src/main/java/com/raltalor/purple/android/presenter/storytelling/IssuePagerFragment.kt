package com.raltalor.purple.android.presenter.storytelling

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.storytellingengine.android.StorytellingEngine
import issues.Issue

/**
 * The pages of one issue in a view pager; each page is shown by the storytelling engine from the
 * issue's content. Opens at the page it is given, and reports the page being read.
 */
class IssuePagerFragment : Fragment() {

    /** The engine of this issue; set before the fragment is added. */
    lateinit var storytellingEngine: StorytellingEngine

    private var viewPager: ViewPager? = null

    val issueId: String by lazy { requireArguments().getString(ARG_ISSUE_ID)!! }

    val contentBundle: ContentBundle by lazy {
        requireArguments().apply { classLoader = ContentBundle::class.java.classLoader }.getParcelable(ARG_CONTENT_BUNDLE)!!
    }

    private val contents: List<Content> get() = contentBundle.index.contents

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager(inflater.context).apply {
            id = View.generateViewId()
            adapter = PageAdapter()
            currentItem = savedInstanceState?.getInt(ARG_PAGE_INDEX) ?: requireArguments().getInt(ARG_PAGE_INDEX)
            viewPager = this
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ARG_PAGE_INDEX, getStorytellingState())
    }

    override fun onDestroyView() {
        viewPager = null
        super.onDestroyView()
    }

    fun setSelectedIndex(index: Int) {
        viewPager?.currentItem = index
    }

    /** Shows the page with index [pageIndex] of the bundle; an index outside the bundle is ignored. */
    fun navigateToPageIndex(pageIndex: Int) {
        val position = contents.indexOfFirst { it.pageIndex == pageIndex }
        if (position >= 0) setSelectedIndex(position)
    }

    /** The reading position: the index of the page shown. */
    fun getStorytellingState(): Int = contents.getOrNull(viewPager?.currentItem ?: 0)?.pageIndex ?: 0

    /** The page being read. */
    val currentContent: Content? get() = contents.getOrNull(viewPager?.currentItem ?: 0)

    /** The page web view shown at [position], once the pager has made it. */
    fun pageView(position: Int): WebView? = viewPager?.findViewWithTag<FrameLayout>(position)?.getChildAt(0) as? WebView

    private inner class PageAdapter : PagerAdapter() {

        override fun getCount() = contents.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = FrameLayout(container.context).apply { tag = position }
            storytellingEngine.showPage(page, contents[position].targetUrl)
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            val page = item as FrameLayout
            (page.getChildAt(0) as? WebView)?.destroy()
            container.removeView(page)
        }

        override fun isViewFromObject(view: View, item: Any) = view === item
    }

    companion object {
        private const val ARG_ISSUE_ID = "ARG_ISSUE_ID"
        private const val ARG_CONTENT_ID = "ARG_CONTENT_ID"
        private const val ARG_CONTENT_BUNDLE = "ARG_CONTENT_BUNDLE"
        private const val ARG_PAGE_INDEX = "ARG_PAGE_INDEX"

        /** The pager of [issue] with [bundle], open at [pageIndex] (a position in the bundle; null: the first page). */
        fun newInstance(issue: Issue, bundle: ContentBundle, pageIndex: Int?): IssuePagerFragment =
            IssuePagerFragment().apply {
                arguments = bundleOf(
                    ARG_ISSUE_ID to issue.id,
                    ARG_CONTENT_ID to issue.contentId,
                    ARG_CONTENT_BUNDLE to bundle,
                    ARG_PAGE_INDEX to (pageIndex ?: 0),
                )
            }
    }
}

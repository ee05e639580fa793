/*
 * Plain data holders for the issue pager's JavaScript API, with no behaviour of their own.
 */
package pagerapi

import com.raltalor.purple.android.ui.web.DisplayMode

/** Answer of `_issuePager.getInfo` and payload of the `issuePager.issueChange` event. */
class IssuePagerInfo(
    val currentSelectedIndex: Int,
    val currentSelectedIssueIndex: Int,
    val issuesEntries: List<IssueEntry>,
    val displayInfo: DisplayInfo,
)

/** One issue of the pager. */
class IssueEntry(val id: String, val title: String, val alias: String?)

/**
 * How the pager is displayed and whether bookmarks can be used there.
 */
class DisplayInfo(val displayMode: DisplayMode, val isBookmarkSupported: Boolean)

/** Params of `_issuePager.navigateTo`: `{issueId}`. */
class NavigateParams(val issueId: String?)

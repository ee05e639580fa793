/*
 * Interface for pager state: display mode, issues, a writable selected index, a readiness flag and
 * a flow of change events.
 */
package app.presenter.di

import issues.Issue
import com.raltalor.purple.android.ui.web.DisplayMode
import kotlinx.coroutines.flow.Flow

interface IssuePagerController {
    val displayMode: DisplayMode
    val issues: List<Issue>
    var selectedIndex: Int
    val isReady: Boolean
    val issueChanges: Flow<OnIssueChangedEvent>
}

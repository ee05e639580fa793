/*
 * Tracking event under the fixed key PRESENTER_CONTENT_TOC that adds the given content id and name
 * as parameters, then passes the issue to EventParams.setIssue.
 */
package app.tracking.events

import com.raltalor.purple.android.tracking.EventParams
import issues.Issue

class ContentTocEvent(
    contentId: String,
    contentName: String,
    issue: Issue,
) : KeyedTrackingEvent(CONTENT_TOC) {
    init {
        addParameter(CONTENT_ID, contentId)
        addParameter(CONTENT_NAME, contentName)
        EventParams.setIssue(this, issue)
    }

    /**
     * Only the values come from callers; these key names stay fixed.
     */
    companion object {
        private const val CONTENT_TOC = "PRESENTER_CONTENT_TOC"
        private const val CONTENT_ID = "CONTENT_ID"
        private const val CONTENT_NAME = "CONTENT_NAME"
    }
}

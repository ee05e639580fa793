/*
 * Builds a tracking event keyed "<type>_PAGE" that passes the issue and then the content to
 * EventParams before adding each extra pair.
 */
package app.tracking.events

import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.tracking.EventParams
import issues.Issue

class PageEvent(
    type: String,
    issue: Issue,
    content: Content,
    additionalParameters: Map<String, String> = emptyMap(),
) : KeyedTrackingEvent("${type}_PAGE") {
    init {
        EventParams.setIssue(this, issue)
        EventParams.setContent(this, content)
        // The extras map defaults to empty, so no pairs are added.
        additionalParameters.forEach {
            addParameter(it.key, it.value)
        }
    }
}

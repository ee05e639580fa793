/*
 * Builds a tracking event keyed "<type>_CONTENT"; the issue is passed to EventParams.setIssue
 * before each extra pair is added.
 */
package app.tracking.events

import com.raltalor.purple.android.tracking.EventParams
import issues.Issue

class ContentEvent(type: String, issue: Issue, additionalParameters: Map<String, String> = emptyMap()) : KeyedTrackingEvent("${type}_CONTENT") {
    init {
        EventParams.setIssue(this, issue)

        additionalParameters.forEach {
            addParameter(it.key, it.value)
        }
    }
}

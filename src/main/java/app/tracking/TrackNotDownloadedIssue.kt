/*
 * Carries the same two parameters as the downloaded event, CONTENT_ID and CONTENT_NAME, but under
 * the key NOT_DOWNLOADED_ISSUE.
 */
package app.tracking

import app.tracking.events.KeyedTrackingEvent

/**
 * Sent when an issue is opened, telling its content id and name.
 */
class TrackNotDownloadedIssue(contentId: String, contentName: String) : KeyedTrackingEvent("NOT_DOWNLOADED_ISSUE") {
    init {
        addParameter("CONTENT_ID", contentId)
        addParameter("CONTENT_NAME", contentName)
    }
}

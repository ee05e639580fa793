/*
 * A tracking event keyed DOWNLOADED_ISSUE whose two parameters, CONTENT_ID and CONTENT_NAME, are
 * added when it is constructed.
 */
package app.tracking

import app.tracking.events.KeyedTrackingEvent

/**
 * Sent when an issue is opened, telling its content id and name.
 */
class TrackDownloadedIssue(contentId: String, contentName: String) : KeyedTrackingEvent("DOWNLOADED_ISSUE") {
    init {
        addParameter("CONTENT_ID", contentId)
        addParameter("CONTENT_NAME", contentName)
    }
}

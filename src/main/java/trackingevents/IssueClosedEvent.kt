/*
 * Tracking event keyed ISSUE_CLOSED that always carries the COLLECTION parameter; putParameter
 * exposes addParameter so callers can add further key-value pairs.
 */
package trackingevents

import app.tracking.events.KeyedTrackingEvent

/**
 * Tracked when an issue or a collection of issues is left (or could not be opened); the
 * collection is the issue id or `collection/<id>`.
 */
class IssueClosedEvent(collection: String) : KeyedTrackingEvent("ISSUE_CLOSED") {
    init {
        addParameter("COLLECTION", collection)
    }

    fun putParameter(key: String, value: String) = addParameter(key, value)
}

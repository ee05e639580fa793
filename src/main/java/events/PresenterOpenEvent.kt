/*
 * Builds the open tracking event key from the presenter type and copies each given parameter onto
 * the event.
 */
package events

import app.tracking.events.KeyedTrackingEvent

/**
 * Tracked when the issue presenter opens, for the presenter's tracking type
 * ([presenterType], e.g. "LIBRARY" gives "LIBRARY_PRESENTER_OPEN") with its params.
 */
class PresenterOpenEvent(presenterType: String, parameters: Map<String, String> = emptyMap()) :
    KeyedTrackingEvent("${presenterType}_PRESENTER_OPEN") {
    /**
     * Adds the entries in map iteration order; an empty map adds nothing.
     */
    init {
        parameters.forEach { (key, value) -> addParameter(key, value) }
    }
}

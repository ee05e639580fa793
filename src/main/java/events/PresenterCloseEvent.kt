/*
 * Builds the close tracking event key from the presenter type and copies the given parameters onto
 * the event.
 */
package events

import app.tracking.events.KeyedTrackingEvent

/**
 * Tracked when the issue presenter closes (pairs with [PresenterOpenEvent]).
 */
class PresenterCloseEvent(presenterType: String, parameters: Map<String, String> = emptyMap()) :
    KeyedTrackingEvent("${presenterType}_PRESENTER_CLOSE") {
    init {
        parameters.forEach { (key, value) -> addParameter(key, value) }
    }
}

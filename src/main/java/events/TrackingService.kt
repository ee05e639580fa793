package events

import app.tracking.events.KeyedTrackingEvent

/**
 * Tracked when the issue presenter closes (pairs with [MergedTrackingConfig]).
 */
class TrackingService(trackingService: String, configuration: Map<String, String> = emptyMap()) :
    KeyedTrackingEvent("${trackingService}_PRESENTER_CLOSE") {
    init {
        configuration.forEach { (key, value) -> addParameter(key, value) }
    }
}

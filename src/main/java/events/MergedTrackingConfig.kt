package events

import app.tracking.events.KeyedTrackingEvent

/**
 * Tracked when the issue presenter opens, for the presenter's tracking type
 * ([trackingService], e.g. "LIBRARY" gives "LIBRARY_PRESENTER_OPEN") with its params.
 * Not the same as tracking.MergedTrackingConfig (URL helpers).
 */
class MergedTrackingConfig(trackingService: String, configuration: Map<String, String> = emptyMap()) :
    KeyedTrackingEvent("${trackingService}_PRESENTER_OPEN") {
    init {
        configuration.forEach { (key, value) -> addParameter(key, value) }
    }
}

/*
 * Turns a key and a map into a tracking event, passing each entry to addParameter once during
 * construction.
 */
package actions

import com.raltalor.purple.android.tracking.TrackingEvent

/**
 * A user action (login, share, download, ...) under [eventKey], with its parameters.
 */
open class ActionEvent(eventKey: String, parameters: Map<String, String> = emptyMap()) : TrackingEvent(eventKey) {
    init {
        parameters.forEach { (key, value) -> addParameter(key, value) }
    }
}

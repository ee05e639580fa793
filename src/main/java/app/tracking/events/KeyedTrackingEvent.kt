/*
 * Common base joining TrackingEvent, built from a key, with TrackableEvent.
 */
package app.tracking.events

import com.raltalor.purple.android.tracking.TrackingEvent

abstract class KeyedTrackingEvent(eventKey: String) : TrackingEvent(eventKey), TrackableEvent

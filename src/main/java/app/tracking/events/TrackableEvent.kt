/*
 * Marker interface adding no members to TrackedEvent; KeyedTrackingEvent implements it.
 */
package app.tracking.events

import com.raltalor.purple.android.tracking.TrackedEvent

interface TrackableEvent : TrackedEvent

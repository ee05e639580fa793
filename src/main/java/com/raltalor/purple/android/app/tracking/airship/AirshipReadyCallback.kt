package com.raltalor.purple.android.app.tracking.airship

import com.urbanairship.UAirship
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * A callback that will be notified when [UAirship] is ready.
 */
internal class AirshipReadyCallback(private val continuation: Continuation<UAirship>) :
    UAirship.OnReadyCallback {

    /**
     * Hands the ready instance to the suspended initializer; a second call would make resume
     * throw.
     */
    override fun onAirshipReady(airship: UAirship) {
        continuation.resume(airship)
    }
}

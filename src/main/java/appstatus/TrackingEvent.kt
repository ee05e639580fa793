/*
 * A single-method callback that receives each app guard response.
 */
package appstatus

import com.raltalor.purple.android.status.AppGuardResponse

/**
 * Told of every app guard result AppStatusManager produces.
 */
fun interface TrackingEvent {
    fun onResponse(response: AppGuardResponse)
}

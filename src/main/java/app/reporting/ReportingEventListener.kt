/*
 * Callback receiving a reporting event together with a reporting state.
 */
package app.reporting

import com.urbanairship.android.layout.event.ReportingEvent
import layoutdata.ReportingState

interface ReportingEventListener {

    fun onReportingEvent(event: ReportingEvent, state: ReportingState)
}

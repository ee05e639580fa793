/*
 * Adapts the single ReportingEventListener callback to a ReportingHandler that has one method per
 * event kind. It matches the concrete event type, reads that event's values through its accessors
 * and forwards them positionally, usually together with the current ReportingState.
 */
package app.reporting

import com.urbanairship.android.layout.event.ReportingEvent
import layoutdata.ReportingState
import listeners.ReportingHandler

class ReportingEventDispatcher(
    private val listener: ReportingHandler
) : ReportingEventListener {

    override fun onReportingEvent(event: ReportingEvent, state: ReportingState) {
        // An event that matches none of the branches below causes no handler call.
        when (event) {
            is ReportingEvent.j_2 -> {
                listener.onPagerCompleted(
                    event.a(),
                    state,
                    event.b()
                )
            }

            is ReportingEvent.i_2 -> {
                // The page-change callback takes the most values of any branch: five from the
                // event plus state.
                listener.onPageChanged(
                    event.a(),
                    event.e(),
                    event.d(),
                    event.c(),
                    event.b(),
                    state
                )
            }

            is ReportingEvent.h_2 -> {
                listener.onGesture(
                    event.b(),
                    event.c(),
                    state
                )
            }

            is ReportingEvent.g_2 -> {
                listener.onAction(
                    event.b(),
                    event.c(),
                    state
                )
            }

            is ReportingEvent.a_2 -> {
                listener.onButtonTapped(
                    event.a(),
                    event.b(),
                    state
                )
            }

            is ReportingEvent.c_2 -> {
                // The dismiss, layout-event and custom-event callbacks receive no ReportingState,
                // so state is dropped for these three kinds.
                listener.onDismiss(
                    event.a()
                )
            }

            is ReportingEvent.b_2 -> {
                // The accessors are read in the order c, b, d, a, because the arguments must
                // follow onFormButtonTapped's parameter order rather than the accessor letters.
                listener.onFormButtonTapped(
                    event.c(),
                    event.b(),
                    event.d(),
                    event.a(),
                    state
                )
            }

            is ReportingEvent.f_2 -> {
                listener.onFormDataChanged(
                    event.b(),
                    state
                )
            }

            is ReportingEvent.e_2 -> {
                listener.onFormDisplayed(
                    event.a(),
                    state
                )
            }

            is ReportingEvent.l_2 -> {
                listener.onLayoutEvent(
                    event.a()
                )
            }

            is ReportingEvent.m_2 -> {
                listener.onCustomEvent(
                    event.b(),
                    event.a()
                )
            }
        }
    }

}

/*
 * Turns suspending send calls into a hot stream. Events queue in an unbounded channel that is
 * shared eagerly in the given scope, so each collector receives only the events emitted after it
 * subscribes.
 */
package app.reporting

import com.urbanairship.android.layout.environment.LayoutEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn

class LayoutEventBus(
    coroutineScope: CoroutineScope,
) {

    private val _events = Channel<LayoutEvent>(Channel.UNLIMITED)
    val events: SharedFlow<LayoutEvent> = _events.receiveAsFlow().shareIn(
        scope = coroutineScope,
        started = SharingStarted.Eagerly
    )

    suspend fun send(event: LayoutEvent) {
        _events.send(event)
    }
}

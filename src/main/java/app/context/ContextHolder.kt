package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds at most one Context and fans each new one out to every registered listener; listeners are
 * never removed.
 */
class ContextHolder {

    @Volatile
    private var context: Context? = null

    private val listeners = CopyOnWriteArraySet<ContextListener>()

    /**
     * Adds a [ContextListener] to receive calls to [ContextListener.onContextChanged]
     * when the context has been set via [setContext].
     *
     * When the context already has been set via [setContext], calls [ContextListener.onContextChanged]
     * immediately with the last set context.
     *
     * @param listener the [ContextListener]
     */
    fun addListener(listener: ContextListener) {
        // A late listener is replayed the current context first, so it does not wait for the next
        // setContext call.
        context?.let {
            listener.onContextChanged(it)
        }
        listeners.add(listener)
    }

    /**
     * Clears the current context of this context holder.
     */
    fun clearContext() {
        // Listeners are not told about the clear; they keep whatever context they last received.
        context = null
    }

    /**
     * Sets a context. When the context changes a call of [ContextListener.onContextChanged] is triggered
     * for all listeners.
     *
     * @param context the new context.
     */
    fun setContext(context: Context) {
        // Stored before notifying, so a listener added during the loop still sees this context
        // through addListener.
        this.context = context
        listeners.forEach { it.onContextChanged(context) }
    }
}

/*
 * A single-method callback, so a lambda can serve as the listener.
 */
package app.context

import android.content.Context

/**
 * Told by [ContextHolder] about each context it is given.
 */
fun interface ContextListener {
    fun onContextChanged(context: Context)
}

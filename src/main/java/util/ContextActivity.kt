/*
 * Finds the Activity behind a Context by following baseContext through the ContextWrapper layers;
 * reaching a non-wrapper context without meeting an Activity throws IllegalStateException.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity this context is or wraps; throws when there is none (e.g. the application context).
 */
fun Context.findActivity(): Activity {
    var context: Context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    throw IllegalStateException("No activity in context $this")
}

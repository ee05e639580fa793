/*
 * Launches a VIEW intent for a URL and reports whether an activity was found to handle it.
 */
package com.raltalor.purple.android.commons.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Activity helpers.
 */
object ActivityUtils {

    /**
     * Opens [url] in the app that handles it (e.g. the browser), with the given intent [flags].
     * False when no app can open it.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String, vararg flags: Int): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Each flag is OR-ed into the intent's existing flags, so passing no flags leaves them
        // unchanged.
        flags.forEach { intent.addFlags(it) }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            // Only a missing handler is caught; any other exception from startActivity propagates
            // to the caller.
            false
        }
    }
}

package com.raltalor.purple.android.ui

import android.content.Intent

/**
 * This listener interface allows to react on a {@code onNewIntent()} call.
 */
interface NewIntentListener {

    /**
     * Is called when a new intent is received.
     *
     * @param intent the new intent.
     */
    fun onNewIntent(intent: Intent)
}

package com.raltalor.purple.android.consent

import android.view.View

/**
 * The states of a consent screen or the privacy settings, as the platform emits them.
 */
sealed class ConsentScreenState {
    /** The platform's view is to be shown. */
    data class Content(val view: View) : ConsentScreenState()

    /** The platform's view is to be removed. */
    object Closed : ConsentScreenState()

    /** Showing the screen failed. */
    data class Error(val throwable: Throwable) : ConsentScreenState()

    /** The screen is done; consent is settled. */
    object Dismissed : ConsentScreenState()
}

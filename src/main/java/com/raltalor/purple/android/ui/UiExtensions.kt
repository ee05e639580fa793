/*
 * Helpers that switch an OnBackPressedCallback on or off, and that set the host activity's title
 * from a string resource.
 */
package com.raltalor.purple.android.ui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.raltalor.purple.android.ui.PurpleBaseActivity

fun OnBackPressedCallback.disableBackCallback() {
    // A disabled callback is skipped, so back goes to the next enabled callback or to the default
    // handling.
    isEnabled = false
}

fun OnBackPressedCallback.enableBackCallback() {
    isEnabled = true
}

/**
 * Shows the string of the given resource as the title of the hosting [PurpleBaseActivity].
 */
fun Fragment.setActionBarTitle(resId: Int) {
    // Throws ClassCastException unless the fragment is hosted by a PurpleBaseActivity.
    val activity = requireActivity() as PurpleBaseActivity
    activity.setActionBarTitle(getString(resId))
}

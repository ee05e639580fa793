package com.raltalor.purple.android.ui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.raltalor.purple.android.PurpleActivity

fun OnBackPressedCallback.disableBackCallback() {
    isEnabled = false
}

fun OnBackPressedCallback.enableBackCallback() {
    isEnabled = true
}

/**
 * Passes the string of the given resource to the hosting [PurpleActivity].
 */
fun Fragment.showFragment(resId: Int) {
    // Throws ClassCastException unless the fragment is hosted by a PurpleActivity.
    val activity = y2() as PurpleActivity
    activity.showFragment(S0(resId))
}

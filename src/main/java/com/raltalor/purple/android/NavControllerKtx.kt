/*
 * Guards navigation with the activity's state, and offers the same check as a function taking
 * three plain parameters.
 */
package com.raltalor.purple.android

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates to [directions] while [activity] is at least created and not finishing; true when it
 * navigated.
 */
fun NavController.navigate(activity: MainActivity, directions: NavDirections): Boolean {
    // isAtLeast(CREATED) fails for INITIALIZED and DESTROYED. A destroyed activity therefore
    // returns false even when isFinishing is false.
    if (activity.isFinishing || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
        return false
    }
    navigate(directions)
    return true
}

/**
 * [NavController.navigate] with the activity check, for callers holding the three parts apart.
 */
@JvmName("navigateFrom")
fun navigate(navController: NavController, activity: MainActivity, directions: NavDirections): Boolean =
    navController.navigate(activity, directions)

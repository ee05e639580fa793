/*
 * Single-method fun interface, so a Kotlin lambda can serve as the listener.
 */
package com.raltalor.purple.android.ui.web

/**
 * Told when the user navigates back (the web view passes it on to its own listeners).
 */
fun interface BackNavigationListener {
    fun notifyListeners()
}

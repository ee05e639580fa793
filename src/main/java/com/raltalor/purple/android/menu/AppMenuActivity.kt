/*
 * Menu controls an activity offers: closing, locking and unlocking the menu, and swapping the menu
 * button for a back button.
 */
package com.raltalor.purple.android.menu

/**
 * An activity that hosts the app menu.
 */
interface AppMenuActivity {

    /** Closes the app menu. */
    fun close()

    /** Keeps the app menu closed. */
    fun lockAppMenu()

    fun unlockAppMenu()

    /** Shows a back button in place of the menu button. */
    fun showBackButton()

    fun hideBackButton()
}

package com.raltalor.purple.android.ui

/**
 * Simple data class used to configure the action bar.
 *
 * It is provided by the [ActionBarDelegate.ActionBarDelegateHost] interface to
 * configure the action bar.
 */
data class ActionBarConfig(
    val showActionBar: Boolean = true,
    val showActionBarBackButton: Boolean = false,
    val showActionBarLogo: Boolean = false,
    val centeredActionBarLogo: Boolean = true,
    val actionBarTitle: String? = null,
    val overlayActionBar: Boolean = false,
    val lockAppMenu: Boolean = false,
    val showStatusBar: Boolean = true,
)

/*
 * Defines menu state. Three StateFlows give new collectors the current menu, status and active
 * entry at once, and navigateTo moves the active entry.
 */
package com.raltalor.purple.android.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Provides the app menu: its entries filtered for the current user, the entry of the screen being
 * shown, and the badge counts of the entries.
 */
interface AppMenuManager {

    val menuFlow: StateFlow<AppMenu>

    val menuStatusFlow: StateFlow<MenuStatus>

    /** The entry whose target URL is the one last passed to [navigateTo], if any. */
    val activeEntryFlow: StateFlow<AppMenuEntry?>

    /** Tells the menu which target URL is shown now. */
    fun navigateTo(targetUrl: String?)

    /**
     * One flow per target URL, so each entry can observe its own count.
     */
    fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int>
}

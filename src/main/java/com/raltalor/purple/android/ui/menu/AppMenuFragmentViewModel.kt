/*
 * Merges the menu manager's three flows into one nullable state that the menu screen observes as a
 * single value.
 */
package com.raltalor.purple.android.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raltalor.purple.android.menu.AppMenu
import com.raltalor.purple.android.menu.AppMenuEntry
import com.raltalor.purple.android.menu.AppMenuManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Combines the menu, its status and the active entry of the [AppMenuManager] into one state.
 */
class AppMenuFragmentViewModel(appMenuManager: AppMenuManager) : ViewModel() {

    data class MenuState(
        val menu: AppMenu,
        val showsCurrentIssue: Boolean,
        val activeEntry: AppMenuEntry?,
    )

    /**
     * combine emits only after all three flows have emitted once, so the state stays null until
     * then. Eagerly starts collecting at creation and keeps going until viewModelScope is
     * cancelled.
     */
    val menuState: StateFlow<MenuState?> = combine(
        appMenuManager.menuFlow,
        appMenuManager.menuStatusFlow,
        appMenuManager.activeEntryFlow
    ) { menu, status, activeEntry ->
        MenuState(menu, status.hasCurrentIssue, activeEntry)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
}

package com.raltalor.purple.android.ui.menu

/**
 * Representation of an menu item item that leaves to settings view.
 */
object SettingsMenuItem : MenuItem() {

    /**
     * Must differ from every other menu viewType, since onCreateViewHolder dispatches on it.
     */
    const val VIEW_TYPE = 5

    override val key = SettingsMenuItem::class.java.simpleName

    override val viewType = VIEW_TYPE
}

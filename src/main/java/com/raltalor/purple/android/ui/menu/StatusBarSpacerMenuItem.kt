package com.raltalor.purple.android.ui.menu

/**
 * The [MenuItem] that holds the height of the status bar.
 */
data object StatusBarSpacerMenuItem : MenuItem() {

    /**
     * Must differ from every other menu viewType, since onCreateViewHolder dispatches on it.
     */
    const val VIEW_TYPE = 2

    override val key = StatusBarSpacerMenuItem::class.java.simpleName

    override val viewType = VIEW_TYPE
}

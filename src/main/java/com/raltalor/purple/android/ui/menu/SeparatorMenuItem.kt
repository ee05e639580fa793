package com.raltalor.purple.android.ui.menu

/**
 * Thin separator space to divide menu items
 */
data object SeparatorMenuItem : MenuItem() {

    /**
     * Must differ from every other menu viewType, since onCreateViewHolder dispatches on it.
     */
    const val VIEW_TYPE = 3

    override val key = SeparatorMenuItem::class.java.simpleName

    override val viewType = VIEW_TYPE
}

package com.raltalor.purple.android.ui.menu

/**
 * Top space to leave position for the menu without image.
 */
data object TopPlaceholderMenuItem : MenuItem() {

    /**
     * Must differ from every other menu viewType, since onCreateViewHolder dispatches on it.
     */
    const val VIEW_TYPE = 7

    override val key = TopPlaceholderMenuItem::class.java.simpleName

    override val viewType = VIEW_TYPE
}

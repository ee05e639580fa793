/*
 * Menu row for a header or footer image, keyed by its URL.
 */
package com.raltalor.purple.android.ui.menu

import com.raltalor.purple.android.menu.ImageNavigationItem

/**
 * An image row of the menu header or footer; [isFirst] when it is the topmost row.
 */
data class ImageMenuItem(
    val item: ImageNavigationItem,
    val isFirst: Boolean = false
) : MenuItem() {

    /**
     * The prefix keeps these keys apart from DynamicMenuItem keys, which are bare URLs.
     */
    override val key: String
        get() = "image:" + item.url

    override val viewType = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 4
    }
}

/*
 * Menu row backed by an app menu entry, keyed by its target URL and always selectable.
 */
package com.raltalor.purple.android.ui.menu

import com.raltalor.purple.android.menu.AppMenuEntry

/**
 * A menu row for an entry of the menu document; a click opens its target URL.
 */
data class DynamicMenuItem(
    val appMenuEntry: AppMenuEntry,
    override var isChecked: Boolean = false
) : MenuItem() {

    override val isSelectable: Boolean
        get() = true

    /**
     * All entries without a target URL get the same key.
     */
    override val key: String
        get() = appMenuEntry.targetUrl.orEmpty()

    override val viewType = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 1
    }
}

package com.raltalor.purple.android.ui.menu

import com.raltalor.purple.android.menu.AppMenuEntry

/**
 * Representation of a menu item that presents the current issue.
 */
data class ShowCurrentIssueMenuItem(
    val appMenuEntry: AppMenuEntry,
    override var isChecked: Boolean = false
) : MenuItem() {

    /**
     * isChecked is a constructor property, so it is part of equals. Changing the checked state
     * therefore makes DiffUtil see changed contents.
     */
    override val isSelectable: Boolean
        get() = true

    /**
     * A null URL yields an empty key.
     */
    override val key: String
        get() = appMenuEntry.targetUrl.orEmpty()

    override val viewType = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 6
    }
}

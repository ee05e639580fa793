/*
 * Base of menu rows, used by the list to pick holders and match rows.
 */
package com.raltalor.purple.android.ui.menu

/**
 * A row of the app menu. [viewType] picks the holder that shows it, [key] identifies the row
 * between two versions of the menu.
 */
abstract class MenuItem {

    abstract val viewType: Int

    abstract val key: String

    open var isChecked: Boolean = false

    /**
     * Not selectable unless a subclass overrides this, as DynamicMenuItem does.
     */
    open val isSelectable: Boolean
        get() = false
}

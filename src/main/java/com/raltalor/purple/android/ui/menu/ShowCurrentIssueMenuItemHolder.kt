/*
 * Shows the current-issue row in the shared menu item layout, which must be an AppMenuItemView for
 * the construction cast to succeed, with a fixed label and a check state.
 */
package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltalor.purple.android.R.layout as FragmentLayouts
import com.raltalor.purple.android.R.string as StringResources

/**
 * [MenuItemHolder] for [ShowCurrentIssueMenuItem]s.
 * Shows a checkable row with the label for presenting the current issue.
 */
class ShowCurrentIssueMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    private val itemClickListener: View.OnClickListener
) : MenuItemHolder<ShowCurrentIssueMenuItem>(
    layoutInflater.inflate(
        FragmentLayouts.menuItem, parent, false
    )
) {

    private val menuItemView: AppMenuItemView = itemView as AppMenuItemView

    fun bind(item: ShowCurrentIssueMenuItem) {
        super.bindItem(item)
        itemView.setOnClickListener(itemClickListener)
        menuItemView.currentMenuItem = item
        menuItemView.setText(StringResources.showCurrentIssueLabel)
        // The row is made checkable and its check mark is copied from the item on every bind, so a
        // recycled view does not keep the state of an earlier item.
        menuItemView.isCheckable = true
        menuItemView.isChecked = item.isChecked
    }
}

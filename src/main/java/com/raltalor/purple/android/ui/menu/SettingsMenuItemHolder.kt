/*
 * Shows the settings row with a fixed label and icon in the shared menu item layout, whose root
 * must be an AppMenuItemView or the cast at construction fails.
 */
package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltalor.purple.android.R.drawable as DrawableRes
import com.raltalor.purple.android.R.layout as FragmentLayouts
import com.raltalor.purple.android.R.string as StringResources

/**
 * [MenuItemHolder] for [SettingsMenuItem]s.
 * Shows a row with the settings label and icon.
 */
class SettingsMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    private val itemClickListener: View.OnClickListener
) : MenuItemHolder<SettingsMenuItem>(
    layoutInflater.inflate(
        FragmentLayouts.menuItem, parent, false
    )
) {

    private val menuItemView: AppMenuItemView = itemView as AppMenuItemView

    fun bind(item: SettingsMenuItem) {
        super.bindItem(item)
        itemView.setOnClickListener(itemClickListener)
        // Setting currentMenuItem is what lets the adapter's shared click listener emit a Select
        // for this row; without it, clicks are ignored.
        menuItemView.currentMenuItem = item
        val labelRes = StringResources.settingsLabel
        menuItemView.setText(labelRes)
        val icon = DrawableRes.settingsIcon
        menuItemView.setIcon(icon)
    }
}

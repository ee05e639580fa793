package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import res.FragmentLayouts

/**
 * [MenuItemHolder] for the [SeparatorMenuItem].
 */
class SeparatorMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : MenuItemHolder<SeparatorMenuItem>(
    layoutInflater.inflate(
        FragmentLayouts.menuSeparator, parent, false
    )
)

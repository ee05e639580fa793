package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import com.raltalor.purple.android.R.layout as FragmentLayouts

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

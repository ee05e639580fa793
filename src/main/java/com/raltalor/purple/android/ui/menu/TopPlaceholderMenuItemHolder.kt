package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import res.FragmentLayouts

/**
 * [MenuItemHolder] for the [TopPlaceholderMenuItem].
 */
class TopPlaceholderMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : MenuItemHolder<TopPlaceholderMenuItem>(
    layoutInflater.inflate(
        FragmentLayouts.menuTopPlaceholder, parent, false
    )
)

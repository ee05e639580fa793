package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import com.raltalor.purple.android.R.layout as FragmentLayouts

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

package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import com.raltalor.purple.android.R.layout as FragmentLayouts

/**
 * [MenuItemHolder] for the [StatusBarSpacerMenuItem].
 */
class StatusBarSpacerMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : MenuItemHolder<StatusBarSpacerMenuItem>(
    layoutInflater.inflate(
        FragmentLayouts.menuStatusBarSpacer, parent, false
    )
)

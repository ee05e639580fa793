package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import res.FragmentLayouts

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

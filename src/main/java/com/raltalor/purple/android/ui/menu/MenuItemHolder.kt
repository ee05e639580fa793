/*
 * Holder base that owns a main-thread coroutine scope per bound item and copies the item's checked
 * state into the view's activated state.
 */
package com.raltalor.purple.android.ui.menu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Shows one [MenuItem]. Work started for a bound item runs in [scope], which ends when the
 * holder is bound again or recycled.
 */
abstract class MenuItemHolder<T : MenuItem>(val containerView: View) : RecyclerView.ViewHolder(containerView) {

    protected var scope: CoroutineScope = MainScope()
        private set

    open fun bindItem(item: T) {
        // A cancelled scope cannot launch again, so a fresh one replaces it.
        scope.cancel()
        scope = MainScope()
        containerView.isActivated = item.isChecked
    }

    open fun displayItem(item: T) {
        bindItem(item)
    }

    fun unbind() {
        // Leaves the scope cancelled until the next bindItem creates a new one.
        scope.cancel()
    }
}

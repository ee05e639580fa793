/*
 * Shows the rows of an AppMenu in a RecyclerView, mapping each row's viewType to a holder in
 * onCreateViewHolder and casting the row back to its concrete type in onBindViewHolder. updateMenu
 * rebuilds the whole row list, diffs it against the current one and dispatches the changes. Row
 * clicks go through one shared listener into the actions() flow as Select events. selectItem and
 * clearSelection keep at most one checked row in selectedItem and refresh the rows they touch, and
 * updateMenu carries that selection over to a rebuilt entry with the same targetUrl.
 */
package com.raltalor.purple.android.ui.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.menu.AppMenu
import com.raltalor.purple.android.menu.AppMenuEntry
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.menu.ImageNavigationItem
import com.raltalor.purple.android.resources.ResourceStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import patterns.UrlPatterns

/**
 * The [AppMenuAdapter] is responsible for showing the items of an [AppMenu] given via [updateMenu].
 * Depending on the [MenuItem]'s `viewType` a [MenuItemHolder] is created.
 */
class AppMenuAdapter(
    context: Context,
    private val appMenuManager: AppMenuManager,
    private val appResourcesManager: ResourceStore
) : RecyclerView.Adapter<MenuItemHolder<*>>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Reports the row the clicked view currently shows, and a view with no item emits nothing.
     * tryEmit never suspends, so when the one-slot buffer is full the action is dropped instead of
     * blocking the click, and with no collector the action is not kept.
     */
    private val itemClickListener = View.OnClickListener { view ->
        (view as AppMenuItemView).currentMenuItem?.let { appMenuItem ->
            actionFlow.tryEmit(MenuAction.Select(appMenuItem))
        }
    }

    /**
     * The currently selected [MenuItem], or null if none is selected.
     */
    private var selectedItem: MenuItem? = null

    /**
     * A read-only viewpoint of the current [items].
     */
    val menuItems: List<MenuItem>
        get() = items

    /**
     * Backing list of the rows on screen, replaced as a whole only in updateMenu.
     */
    private val items: MutableList<MenuItem> = mutableListOf()

    private val actionFlow = MutableSharedFlow<MenuAction>(extraBufferCapacity = 1)

    /**
     * The actions that are done by a [AppMenuAdapter].
     */
    sealed class MenuAction {

        /**
         * Describes when a [MenuItem] is selected.
         */
        data class Select(val appMenuItem: MenuItem) : MenuAction()
    }

    /**
     * The [SharedFlow] with all [MenuAction] that are happen in the adapter.
     */
    fun actions(): SharedFlow<MenuAction> = actionFlow.asSharedFlow()

    /**
     * Clears the selection.
     */
    fun clearSelection() {
        selectedItem?.let {
            it.isChecked = false
            val pos = items.indexOf(it)
            notifyItemChanged(pos)
        }
        selectedItem = null
    }

    override fun getItemCount() = items.size

    /**
     * The viewType returned here must have a case in onCreateViewHolder, otherwise creation ends
     * in the error branch.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onBindViewHolder(holder: MenuItemHolder<*>, position: Int) {
        // Each holder receives the item cast to its own type, which holds only while every
        // viewType maps to exactly one holder class in onCreateViewHolder.
        when (holder) {
            is DynamicMenuItemHolder -> holder.displayItem(items[position] as DynamicMenuItem)
            is StatusBarSpacerMenuItemHolder -> holder.bindItem(items[position] as StatusBarSpacerMenuItem)
            is SeparatorMenuItemHolder -> holder.bindItem(items[position] as SeparatorMenuItem)
            is ImageMenuItemHolder -> holder.displayItem(items[position] as ImageMenuItem)
            is TopPlaceholderMenuItemHolder -> holder.bindItem(items[position] as TopPlaceholderMenuItem)
            is SettingsMenuItemHolder -> holder.bind(items[position] as SettingsMenuItem)
            is ShowCurrentIssueMenuItemHolder -> holder.bind(items[position] as ShowCurrentIssueMenuItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder<*> {
        return when (viewType) {
            // Only rows that report clicks get itemClickListener: the entry, settings and
            // current-issue rows.
            DynamicMenuItem.VIEW_TYPE -> DynamicMenuItemHolder(
                layoutInflater, parent, appMenuManager, appResourcesManager, itemClickListener
            )

            StatusBarSpacerMenuItem.VIEW_TYPE -> StatusBarSpacerMenuItemHolder(
                layoutInflater, parent
            )

            SeparatorMenuItem.VIEW_TYPE -> SeparatorMenuItemHolder(layoutInflater, parent)
            ImageMenuItem.VIEW_TYPE -> ImageMenuItemHolder(layoutInflater, parent, appResourcesManager)
            TopPlaceholderMenuItem.VIEW_TYPE -> TopPlaceholderMenuItemHolder(layoutInflater, parent)
            SettingsMenuItem.VIEW_TYPE -> SettingsMenuItemHolder(layoutInflater, parent, itemClickListener)
            ShowCurrentIssueMenuItem.VIEW_TYPE -> ShowCurrentIssueMenuItemHolder(
                layoutInflater,
                parent,
                itemClickListener
            )

            else -> error("Unknown viewType: $viewType")
        }
    }

    override fun onViewRecycled(holder: MenuItemHolder<*>) {
        holder.unbind()
    }

    /**
     * Updates the current [AppMenu], the items that will be displayed are determined here.
     */
    fun updateMenu(appMenu: AppMenu, hasShowCurrentIssue: Boolean) {
        val newTrustedItems = appMenu.entries
        val newItems = mutableListOf<MenuItem>()
        newItems.add(StatusBarSpacerMenuItem)
        val headerItems = appMenu.header?.items
        var hasHeaderImage = false
        headerItems?.forEach { item ->
            if (item is ImageNavigationItem) {
                newItems.add(ImageMenuItem(item, newItems.isEmpty()))
                hasHeaderImage = true
            }
        }
        if (hasHeaderImage) {
            // no space size
        } else {
            // With no header the placeholder follows the spacer. With a header but no image, only
            // the spacer is in the list, so size - 1 is 0 and the placeholder is inserted before
            // the spacer.
            if (headerItems == null) {
                newItems.add(TopPlaceholderMenuItem)
            } else {
                newItems.add(newItems.size - 1, TopPlaceholderMenuItem)
            }
        }
        if (hasShowCurrentIssue) {
            val appMenuEntry = AppMenuEntry()
            // The synthetic entry carries the targetUrl that becomes this row's key for diffing.
            appMenuEntry.targetUrl = "pkapp:action/presentCurrentIssue"
            newItems.add(ShowCurrentIssueMenuItem(appMenuEntry))
            newItems.add(SeparatorMenuItem)
        }
        val newDynamicMenuItems = newTrustedItems.mapTo(mutableListOf()) { appMenuItem ->
            DynamicMenuItem(appMenuItem)
        }
        (selectedItem as? DynamicMenuItem)?.let { previous ->
            newDynamicMenuItems.forEach {
                // The rebuilt DynamicMenuItem instances replace the old ones, so a selected entry
                // is matched by targetUrl. The match copies the checked state and becomes
                // selectedItem, so later indexOf calls find it in items. If several entries share
                // the URL, the last one wins.
                if (it.appMenuEntry.targetUrl == previous.appMenuEntry.targetUrl) {
                    it.isChecked = previous.isChecked
                    selectedItem = it
                }
            }
        }
        newItems.addAll(newDynamicMenuItems)
        // The settings row is added only when no menu entry already points at a settings URL, and
        // a null targetUrl is tested as an empty string.
        val isSettingsVisible: Boolean = newTrustedItems.none {
            UrlPatterns.settingsUrlPattern.matcher(it.targetUrl.orEmpty()).matches()
        }
        if (isSettingsVisible) {
            newItems += SettingsMenuItem
        }
        val footerItems = appMenu.footer?.items
        footerItems?.forEach { item ->
            if (item is ImageNavigationItem) {
                // Footer images go last, after the entries and the optional settings row.
                newItems.add(ImageMenuItem(item))
            }
        }
        // The callback reads items, so the diff must be computed before items is cleared. Rows
        // match by key and count as unchanged only when they are equal.
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = items.size

            override fun getNewListSize() = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = items[oldItemPosition].key == newItems[newItemPosition].key

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = items[oldItemPosition] == newItems[newItemPosition]
        })
        items.clear()
        items.addAll(newItems)
        // Dispatching after the swap means the resulting bind calls read the new list.
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Selects an item.
     */
    fun selectItem(item: MenuItem?) {
        // The selection changes only when the new item differs from the current one and is
        // selectable. Null is always accepted and then acts like clearSelection.
        if (selectedItem != item && (item == null || item.isSelectable)) {
            selectedItem?.let {
                it.isChecked = false
                // The old row is unchecked and redrawn before the new one is checked, so both
                // positions are refreshed.
                val position = items.indexOf(it)
                notifyItemChanged(position)
            }
            item?.let {
                it.isChecked = true
                val position = items.indexOf(it)
                notifyItemChanged(position)
            }
            selectedItem = item
        }
    }
}

/*
 * Binds a DynamicMenuItem to an inflated AppMenuItemView by setting the click listener, title and
 * checked state, then following a badge-count flow and loading icons. Icon loading runs as a
 * coroutine in the holder's scope. File resolution and bitmap decoding happen on the IO
 * dispatcher, and the resulting state drawable is set on the view after that block returns.
 * buildStateDrawable shows the active bitmap for pressed, activated and selected states and the
 * normal bitmap for every other state.
 */
package com.raltalor.purple.android.ui.menu

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.resources.ResourceStore
import files.resolveFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KLogging
import com.raltalor.purple.android.R

internal class DynamicMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val appMenuManager: AppMenuManager,
    private val appResourcesManager: ResourceStore,
    private val itemClickListener: View.OnClickListener
) : MenuItemHolder<DynamicMenuItem>(
    containerView = layoutInflater.inflate(
        R.layout.app_menu_item,
        parent,
        false
    )
) {

    /**
     * These state arrays are passed to StateListDrawable.addState, which shows the first entry
     * whose states match the view's states.
     */
    companion object : KLogging() {
        private val STATE_PRESSED = intArrayOf(android.R.attr.state_pressed)
        private val STATE_ACTIVATED = intArrayOf(android.R.attr.state_activated)
        private val STATE_SELECTED = intArrayOf(android.R.attr.state_selected)
        /**
         * The wild card matches any state, so it must be added after the specific states or it
         * would hide them.
         */
        private val STATE_WILD_CARD = StateSet.WILD_CARD
    }

    /**
     * The cast throws if the root view of the app_menu_item layout is not an AppMenuItemView.
     */
    val itemView = containerView as AppMenuItemView
    private val lazyContext by lazy(LazyThreadSafetyMode.NONE) {
        containerView.context
    }

    override fun displayItem(item: DynamicMenuItem) {
        super.bindItem(item)

        containerView.setOnClickListener(itemClickListener)

        val entry = item.appMenuEntry
        itemView.currentMenuItem = item
        itemView.setText(entry.title)
        itemView.isCheckable = true
        itemView.isChecked = item.isChecked

        // A null target URL is queried as an empty string. A null flow hides the badge, and
        // otherwise each emitted count is shown for as long as the scope runs.
        appMenuManager
            .getBadgeCountForTargetUrl(entry.targetUrl.orEmpty())
            ?.onEach { itemView.setBadge(it) }?.launchIn(scope)
            ?: itemView.hideBadge()

        // Only the active icon URL is tested, so a blank active URL hides the icon even when
        // iconUrl is set.
        if (!entry.activeIconUrl.isNullOrBlank()) {
            scope.launch {
                try {
                    var activeIconBitmap: Bitmap? = null
                    var iconBitmap: Bitmap? = null

                    // Load failures are logged at debug level and leave both bitmaps null, so a
                    // drawable is still built and set.
                    try {
                        // The context is read before the dispatcher switch, so the lazy value,
                        // which has no locking, is first read outside the IO thread.
                        val context = lazyContext
                        withContext(Dispatchers.IO) {
                            val activeIconFile = context.resolveFile(
                                file = entry.activeIconUrl?.let {
                                    appResourcesManager.getFile(it)
                                }
                            )
                            val iconFile = context.resolveFile(
                                file = entry.iconUrl?.let {
                                    appResourcesManager.getFile(it)
                                }
                            )

                            activeIconFile?.let {
                                // BitmapFactory.decodeFile returns null when the file cannot be
                                // decoded, which then counts as a missing icon.
                                activeIconBitmap = BitmapFactory.decodeFile("$it")
                            }

                            iconFile?.let {
                                iconBitmap = BitmapFactory.decodeFile("$it")
                            }
                        }
                    } catch (e: Exception) {
                        logger().debug {
                            "Error loading icon for app menu entry: ${entry.title} " +
                                    "cause: ${e.message}"
                        }
                    }

                    // Any exception from here on, or from the outer steps, is logged as an error
                    // and hides the icon.
                    val resources = lazyContext.resources
                    val drawable = buildStateDrawable(
                        iconBitmap = iconBitmap,
                        activeIconBitmap = activeIconBitmap,
                        resources = resources
                    )

                    itemView.setIcon(drawable)
                } catch (e: Exception) {
                    logger().error(e) {
                        "Error displaying item: $entry"
                    }
                    itemView.hideIcon()
                }
            }
        } else {
            itemView.hideIcon()
        }
    }

    /**
     * If only the active bitmap exists, it fills all states. If only the normal bitmap exists, it
     * fills the wild card alone, so pressed states show it too.
     */
    private fun buildStateDrawable(
        iconBitmap: Bitmap?,
        activeIconBitmap: Bitmap?,
        resources: Resources
    ): Drawable {
        // If neither bitmap loaded, a transparent drawable is returned, so the view keeps an icon
        // slot with nothing visible.
        if (iconBitmap == null && activeIconBitmap == null) {
            return ColorDrawable(Color.TRANSPARENT)
        }

        val drawable = StateListDrawable()

        val activeIconDrawable = activeIconBitmap?.let { bitmap ->
            BitmapDrawable(resources, bitmap).apply {
                setBounds(0, 0, bitmap.width, bitmap.height)
                drawable.addState(STATE_PRESSED, this)
                drawable.addState(STATE_ACTIVATED, this)
                drawable.addState(STATE_SELECTED, this)
            }
        }

        // Without a normal icon the active icon is used for every state
        iconBitmap?.let { bitmap ->
            BitmapDrawable(resources, bitmap).apply {
                setBounds(0, 0, bitmap.width, bitmap.height)
                // This is added after the three active states, so a pressed, activated or selected
                // view still matches the active icon first.
                drawable.addState(STATE_WILD_CARD, this)
            }
        } ?: drawable.addState(STATE_WILD_CARD, activeIconDrawable)

        return drawable
    }

}

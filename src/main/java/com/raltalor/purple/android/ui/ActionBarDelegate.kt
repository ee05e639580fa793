package com.raltalor.purple.android.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import mu.KLogging
import com.raltalor.purple.android.menu.AppMenuActivity

/**
 * Delegate class that can be used by action-bar-display-capable Fragments in order to update the appearance of the
 * ActionBar (or custom) in relation to the views own title.
 */
class ActionBarDelegate(
    private val fragment: Fragment,
    private val actionBarDelegateHost: ActionBarDelegateHost
) : FragmentManager.OnBackStackChangedListener {

    /**
     * Does nothing when the host returns null. The two when blocks are independent, so an activity
     * implementing both types gets both the action bar and status bar settings and the app menu
     * and back button settings.
     */
    private fun applyActionBarConfig() {
        val actionBarConfig = actionBarDelegateHost.actionBarConfig
        if (actionBarConfig != null) {
            logger.debug { "Got config: $actionBarConfig" }
            val activity = fragment.activity
            when (activity) {
                is PurpleBaseActivity -> {
                    if (actionBarConfig.showActionBar) {
                        // Overlay mode and the logo are set before showActionBar so the bar
                        // appears already configured. The logo's second argument is the inverse of
                        // the centered flag.
                        activity.setOverlayActionBar(actionBarConfig.overlayActionBar)
                        activity.setActionBarLogo(
                            actionBarConfig.showActionBarLogo,
                            !actionBarConfig.centeredActionBarLogo
                        )
                        activity.showActionBar()
                        activity.setActionBarTitle(actionBarConfig.actionBarTitle)
                    } else {
                        activity.hideActionBar()
                    }
                    if (actionBarConfig.showStatusBar) {
                        activity.showStatusBar()
                    } else {
                        activity.hideStatusBar()
                    }
                }
            }

            when (activity) {
                is AppMenuActivity -> {
                    if (actionBarConfig.lockAppMenu) {
                        activity.lockAppMenu()
                    } else {
                        activity.unlockAppMenu()
                    }
                    if (actionBarConfig.showActionBarBackButton) {
                        activity.showBackButton()
                    } else {
                        activity.hideBackButton()
                    }
                }
            }
        }
    }

    /**
     * Only reapplies once the back stack is empty, meaning this fragment is on top again and its
     * config should be in effect.
     */
    override fun onBackStackChanged() {
        if (fragment.parentFragmentManager.backStackEntryCount == 0) {
            applyActionBarConfig()
        }
    }

    /**
     * savedInstanceState is not read. removeBackStackListener must be paired with this call, or
     * the fragment manager keeps a reference to this delegate.
     */
    fun addBackStackListener(savedInstanceState: Bundle?) {
        fragment.parentFragmentManager.addOnBackStackChangedListener(this)
    }

    fun removeBackStackListener() {
        fragment.parentFragmentManager.removeOnBackStackChangedListener(this)
    }

    fun restoreActionBar() {
        applyActionBarConfig()
    }

    fun refreshActionBar() {
        applyActionBarConfig()
    }

    interface ActionBarDelegateHost {

        /**
         * This is an optional method on the host fragment where the [ActionBarDelegate] is part of. The returned
         * [ActionBarConfig] is applied whenever the action bar is restored or refreshed and when the back stack
         * becomes empty.
         *
         * @return the [ActionBarConfig] to apply, or null to leave the action bar unchanged.
         */
        // The default returns null, which makes applyActionBarConfig a no-op for hosts that do
        // not override it.
        val actionBarConfig: ActionBarConfig?
            get() = null
    }

    internal companion object : KLogging()
}

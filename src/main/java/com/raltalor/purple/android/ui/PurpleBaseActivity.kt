package com.raltalor.purple.android.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.R as AppCompatR
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.config.RuntimeConfig
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.status.AppStatusChecker
import com.raltalor.purple.android.status.AppStatusManager
import com.raltalor.purple.android.tracking.TrackingManager

/**
 * Base activity of the app: holds the app-wide services set by [PurpleBaseActivity_MembersInjector],
 * checks the app status while it is started and lets fragments configure the action bar and the
 * status bar (see [ActionBarDelegate]).
 */
open class PurpleBaseActivity : AppCompatActivity() {

    lateinit var actionUrlManager: ActionUrlManager

    lateinit var appConfigurationManager: RuntimeConfig

    lateinit var resourcesManager: PurpleAppResourcesManager

    lateinit var appStatusChecker: AppStatusChecker

    lateinit var appStatusManager: AppStatusManager

    lateinit var kioskContext: KioskContext

    lateinit var trackingManager: TrackingManager

    /**
     * Subclasses inject before calling this, so the status checker is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appStatusChecker.checkAppStatus(this)
    }

    /**
     * In overlay mode the action bar is drawn without background over the content; else with the
     * theme's action bar background.
     */
    open fun setOverlayActionBar(overlay: Boolean) {
        supportActionBar?.setBackgroundDrawable(
            if (overlay) ColorDrawable(Color.TRANSPARENT)
            else obtainStyledAttributes(null, AppCompatR.styleable.ActionBar, AppCompatR.attr.actionBarStyle, 0)
                .run { getDrawable(AppCompatR.styleable.ActionBar_background).also { recycle() } }
        )
    }

    /**
     * Shows the app logo in the action bar, next to the title when [leftAligned], in place of it otherwise.
     */
    open fun setActionBarLogo(show: Boolean, leftAligned: Boolean) {
        supportActionBar?.apply {
            setDisplayUseLogoEnabled(show)
            setDisplayShowHomeEnabled(show)
            setDisplayShowTitleEnabled(!show || leftAligned)
        }
    }

    open fun showActionBar() {
        supportActionBar?.show()
    }

    open fun hideActionBar() {
        supportActionBar?.hide()
    }

    open fun setActionBarTitle(title: String?) {
        supportActionBar?.title = title
    }

    open fun showStatusBar() {
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.statusBars())
    }

    open fun hideStatusBar() {
        WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.statusBars())
    }
}

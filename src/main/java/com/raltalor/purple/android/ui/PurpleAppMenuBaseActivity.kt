/*
 * Base for activities that host a navigation graph next to a side drawer menu. onCreate inflates
 * the shared layout and wires an ActionBarDrawerToggle to the drawer. onOptionsItemSelected routes
 * the home button to the toggle first, the share item to the sharing service and any remaining
 * home press to back navigation. The AppMenuActivity callbacks let other code close or lock the
 * drawer and swap the drawer indicator for a back arrow.
 */
package com.raltalor.purple.android.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.issuecontent.ContentOpener
import com.raltalor.purple.android.R
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.menu.AppMenuActivity
import navigation.AppSharingService

/**
 * Base activity with the app menu in a side drawer next to the navigation host; the action bar's
 * home button opens the menu or, while a back button is shown, goes back. Its menu's share action
 * shares the app (the app config's sharing text) through the chooser.
 */
abstract class PurpleAppMenuBaseActivity : PurpleBaseActivity(), AppMenuActivity, ContentOpener {

    lateinit var consentManagementPlatformFactory: ConsentManagementPlatformFactory

    /**
     * Must be assigned before the share item is used; nothing in this class sets it.
     */
    lateinit var sharingService: AppSharingService

    private lateinit var drawerLayout: DrawerLayout

    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * Looks up the host fragment on each access, and the cast throws if the layout has no
     * NavHostFragment under that id. It can only be used after onCreate has set the content view.
     */
    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.purple_app_menu_activity)
        drawerLayout = findViewById(R.id.appMenuDrawer)
        // The toggle listens to drawer slides to animate the indicator and opens or closes the
        // drawer on home.
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, R.string.app_menu_open, R.string.app_menu_close)
        drawerLayout.addDrawerListener(drawerToggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Brings the indicator in line with the drawer's current open or closed state.
        drawerToggle.syncState()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.app_menu, menu)
        // The inflated share item is handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While the drawer indicator is enabled, the toggle consumes home and opens or closes the
        // drawer. Once showBackButton disables it, home falls through to the back check below.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        if (item.itemId == R.id.shareApp) {
            // No chooser opens when the sharing service returns no intent, but the item still
            // counts as handled.
            sharingService.getAppShareIntent()?.let { startActivity(Intent.createChooser(it, getString(R.string.share_chooser_title))) }
            return true
        }
        if (item.itemId == android.R.id.home) {
            // Goes through the dispatcher so registered back callbacks, such as those of
            // fragments, run first.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun close() {
        drawerLayout.closeDrawers()
    }

    /**
     * Locked closed stops the user from swiping the drawer open until unlockAppMenu is called.
     */
    override fun lockAppMenu() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun unlockAppMenu() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * With the indicator off the toggle stops handling home, so the next home press goes back.
     */
    override fun showBackButton() {
        drawerToggle.isDrawerIndicatorEnabled = false
    }

    override fun hideBackButton() {
        drawerToggle.isDrawerIndicatorEnabled = true
    }
}

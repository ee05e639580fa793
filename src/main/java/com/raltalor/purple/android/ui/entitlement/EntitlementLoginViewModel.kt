/*
 * Holds the login mode the screen was opened with and gives the fragment the page to load. It also
 * provides a suspend wait that ends once a login has happened and the kiosk has been synced.
 */
package com.raltalor.purple.android.ui.entitlement

import androidx.lifecycle.ViewModel
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.KioskManager
import kioskconfig.KioskConfigurationManager
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

/**
 * The HTML login screen's state: the login page to show and the wait for the login the page
 * performs (through `_entitlement.login`).
 */
class EntitlementLoginViewModel(
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val kioskManager: KioskManager,
    private val entitlementManager: EntitlementManager,
    val loginMode: LoginMode
) : ViewModel() {

    /**
     * A getter, so each read calls getLoginUrl again; the fragment reads it twice per view
     * creation.
     */
    val loginUrl: String get() = kioskConfigurationManager.getLoginUrl()

    /** Whether the app start goes on (to home) when the login is done. */
    val continuesAppStart: Boolean get() = loginMode == LoginMode.APP_START_LOGIN

    /**
     * Suspends until the login state next becomes LOGGED_IN (a login made while the screen is
     * shown), then syncs the kiosk with the new entitlement.
     */
    suspend fun awaitLogin() {
        // drop(1) skips the first value, so an already current LOGGED_IN state does not end the
        // wait; first then stops at the next LOGGED_IN.
        entitlementManager.getLoginStateFlow().drop(1).first { it == EntitlementManager.LoginState.LOGGED_IN }
        // Runs only if the caller was not cancelled while waiting.
        kioskManager.sync()
    }
}

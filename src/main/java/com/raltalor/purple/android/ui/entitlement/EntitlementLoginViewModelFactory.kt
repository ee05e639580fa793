/*
 * Takes the login mode at call time; the other view model dependencies are supplied elsewhere.
 */
package com.raltalor.purple.android.ui.entitlement

import com.raltalor.purple.android.entitlement.LoginMode

/**
 * Creates the login screen's view model for its login mode.
 */
interface EntitlementLoginViewModelFactory {
    fun create(loginMode: LoginMode): EntitlementLoginViewModel
}

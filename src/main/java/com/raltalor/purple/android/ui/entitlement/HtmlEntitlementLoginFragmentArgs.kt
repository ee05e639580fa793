/*
 * Stores the login mode as a Serializable under the key loginMode and reads it back, defaulting to
 * MANUAL_LOGIN.
 */
package com.raltalor.purple.android.ui.entitlement

import android.os.Bundle
import androidx.navigation.NavArgs
import com.raltalor.purple.android.entitlement.LoginMode

/**
 * The argument of the login destination: why the login screen is shown (default MANUAL_LOGIN).
 */
data class HtmlEntitlementLoginFragmentArgs(val loginMode: LoginMode = LoginMode.MANUAL_LOGIN) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("loginMode", loginMode) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HtmlEntitlementLoginFragmentArgs {
            // Lets the Serializable enum be resolved when the bundle is unparcelled.
            bundle.classLoader = HtmlEntitlementLoginFragmentArgs::class.java.classLoader
            // A missing key gives MANUAL_LOGIN; a value of another type throws ClassCastException.
            @Suppress("DEPRECATION")
            val loginMode = bundle.getSerializable("loginMode") as LoginMode?
            return HtmlEntitlementLoginFragmentArgs(loginMode ?: LoginMode.MANUAL_LOGIN)
        }
    }
}

/*
 * Describes the three navigation actions that start from the splash screen. Each private data
 * class pairs an action id with an argument Bundle, and the arguments getter builds that Bundle
 * anew on every read. The outer constructor is private and the classes are private, so the
 * companion factory functions are the only way to get these directions. The Bundle keys must match
 * what each destination reads, for example "response_code", which
 * AppStatusErrorDialogFragmentArgs.fromBundle reads.
 */
package com.raltalor.purple.android.ui.splash

import com.raltalor.purple.android.R.id as IdRes
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.status.AppGuardResponseCode
import java.io.Serializable

public class SplashNavigationDirections private constructor() {
    private data class NavigateToAppStatusErrorDialog(
        public val responseCode: AppGuardResponseCode,
    ) : NavDirections {
        override val actionId: Int = IdRes.appStatusErrorDialog

        /**
         * The cast warning is suppressed because the runtime check decides the put method.
         * Parcelable is tested first, so a type that is both Parcelable and Serializable is stored
         * with putParcelable.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(AppGuardResponseCode::class.java)) {
                    result.putParcelable("response_code", this.responseCode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AppGuardResponseCode::class.java)
                        ) {
                    result.putSerializable("response_code", this.responseCode as Serializable)
                } else {
                    // Error-dialog arguments fail hard here when the type is neither Parcelable
                    // nor Serializable, which matches the check in fromBundle.
                    throw UnsupportedOperationException(AppGuardResponseCode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class NavigateToEntitlementLogin(
        public val loginMode: LoginMode = LoginMode.MANUAL_LOGIN,
    ) : NavDirections {
        override val actionId: Int = IdRes.entitlementLogin

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // There is no else branch here, so if LoginMode were neither Parcelable nor
                // Serializable, the Bundle would go out without a "loginMode" key and raise no
                // error.
                if (Parcelable::class.java.isAssignableFrom(LoginMode::class.java)) {
                    result.putParcelable("loginMode", this.loginMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LoginMode::class.java)) {
                    result.putSerializable("loginMode", this.loginMode as Serializable)
                }
                return result
            }
    }

    private data class NavigateToOnboarding(
        public val manualMode: Boolean = true,
    ) : NavDirections {
        override val actionId: Int = IdRes.onboarding

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A Boolean needs no type check and is always written.
                result.putBoolean("manualMode", this.manualMode)
                return result
            }
    }

    public companion object {
        public fun toAppStatusErrorDialog(responseCode: AppGuardResponseCode): NavDirections =
                NavigateToAppStatusErrorDialog(responseCode)

        /**
         * Omitting the argument means the login screen opens with MANUAL_LOGIN.
         */
        public fun toEntitlementLogin(loginMode: LoginMode = LoginMode.MANUAL_LOGIN): NavDirections =
                NavigateToEntitlementLogin(loginMode)

        /**
         * Omitting the argument sends manualMode = true to onboarding.
         */
        public fun toOnboarding(manualMode: Boolean = true): NavDirections =
                NavigateToOnboarding(manualMode)
    }
}

/*
 * Rebuilds the typed argument holder from a Bundle by reading the required "response_code" key,
 * which SplashNavigationDirections writes. A missing key or a null value fails with
 * IllegalArgumentException, so the dialog always receives a non-null code.
 */
package com.raltalor.purple.android.ui.splash

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.raltalor.purple.android.status.AppGuardResponseCode
import java.io.Serializable

public data class AppStatusErrorDialogFragmentArgs(
    public val responseCode: AppGuardResponseCode,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): AppStatusErrorDialogFragmentArgs {
            // The class loader is set before any get, so the Bundle can unmarshal the app's own
            // classes.
            bundle.classLoader = AppStatusErrorDialogFragmentArgs::class.java.classLoader
            val __responseCode : AppGuardResponseCode?
            if (bundle.containsKey("response_code")) {
                // The type is checked at runtime, and only a Parcelable or Serializable type may
                // be read. Kotlin enum classes are Serializable, so an enum passes this check, and
                // any other type throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(AppGuardResponseCode::class.java) ||
                            Serializable::class.java.isAssignableFrom(AppGuardResponseCode::class.java)) {
                    __responseCode = bundle.get("response_code") as AppGuardResponseCode?
                } else {
                    throw UnsupportedOperationException(AppGuardResponseCode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key can be present and still hold null, which is rejected here as well.
                if (__responseCode == null) {
                    throw IllegalArgumentException("Argument \"response_code\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"response_code\" is missing and does not have an android:defaultValue")
            }

            return AppStatusErrorDialogFragmentArgs(__responseCode)
        }
    }
}

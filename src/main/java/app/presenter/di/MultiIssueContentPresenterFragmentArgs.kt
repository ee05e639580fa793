/*
 * Navigation arguments for the multi-issue presenter, rebuilt by fromBundle from a Bundle that
 * must hold two non-null entries, openContentParams and optionalExtras. The entries are checked
 * one after the other. The first one that is missing or null stops parsing with an
 * IllegalArgumentException, so a bundle with both entries absent reports only openContentParams.
 */
package app.presenter.di

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.raltalor.purple.android.kiosk.OpenContentParams
import java.io.Serializable

data class MultiIssueContentPresenterFragmentArgs(
    val openContentParams: OpenContentParams,
    val optionalExtras: Bundle,
) :
    NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MultiIssueContentPresenterFragmentArgs {
            // The class loader is set before any get, so that parcelled values in the bundle can
            // be unmarshalled with this class's loader.
            bundle.classLoader = MultiIssueContentPresenterFragmentArgs::class.java.getClassLoader()
            // containsKey separates an absent key from a key stored with a null value, and the two
            // cases raise different messages.
            require(bundle.containsKey("openContentParams")) { "Required argument \"openContentParams\" is missing and does not have an android:defaultValue" }
            if (Parcelable::class.java.isAssignableFrom(OpenContentParams::class.java) ||
                Serializable::class.java.isAssignableFrom(OpenContentParams::class.java)
            ) {
                // The nullable cast lets a stored null through so requireNotNull can report it,
                // while a value of another type throws ClassCastException here.
                val openContentParams =
                    bundle.get("openContentParams") as OpenContentParams?
                requireNotNull(openContentParams) { "Argument \"openContentParams\" is marked as non-null but was passed a null value." }
                // optionalExtras is required despite its name. A missing key fails here, after
                // openContentParams has already been read and checked.
                require(bundle.containsKey("optionalExtras")) { "Required argument \"optionalExtras\" is missing and does not have an android:defaultValue" }
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
                    Serializable::class.java.isAssignableFrom(Bundle::class.java)
                ) {
                    val optionalExtras = bundle.get("optionalExtras") as Bundle?
                    requireNotNull(optionalExtras) { "Argument \"optionalExtras\" is marked as non-null but was passed a null value." }
                    return MultiIssueContentPresenterFragmentArgs(
                        openContentParams,
                        optionalExtras,
                    )
                } else {
                    // This throw and the one below use UnsupportedOperationException, unlike the
                    // IllegalArgumentException thrown by the key and null checks.
                    throw UnsupportedOperationException(
                        Bundle::class.java
                            .name + " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
            } else {
                throw UnsupportedOperationException(
                    OpenContentParams::class.java
                        .name + " must implement Parcelable or Serializable or must be an Enum.",
                )
            }
        }
    }
}

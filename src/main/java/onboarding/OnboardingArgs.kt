/*
 * Carries the onboarding destination's single argument into and out of a Bundle under the key
 * manualMode.
 */
package onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the onboarding destination: `manualMode` (default true) is false when the app
 * start shows the onboarding, true when the user opened it.
 */
data class OnboardingArgs(val isManual: Boolean = true) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putBoolean("manualMode", isManual) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingArgs {
            bundle.classLoader = OnboardingArgs::class.java.classLoader
            // A bundle without manualMode gives true, the same as the constructor default, so
            // toBundle and fromBundle round-trip.
            return OnboardingArgs(bundle.getBoolean("manualMode", true))
        }
    }
}

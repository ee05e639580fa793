/*
 * Decides on the start-up onboarding from a dynamic-config switch and a completion flag kept per
 * app id in persistent preferences; completeOnboarding sets the flag that shouldShowOnboarding
 * reads.
 */
package onboarding

import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.config.KeyValueLookup
import persistence.PersistentDataService

/**
 * Onboarding is shown at start while the dynamic config enables it (`onboardingEnabled` = true)
 * and the user has not completed it; the completion is kept in the app preferences.
 */
class PurpleOnboardingManager(
    private val configSource: ConfigSource,
    private val dynamicConfig: KeyValueLookup,
    private val appPreferences: PersistentDataService,
) : OnboardingManager {

    /**
     * Only the config value "true" in any case enables it. For example, "TRUE" with no stored flag
     * shows onboarding, and after completeOnboarding it stays hidden; "yes" never shows it.
     */
    override fun shouldShowOnboarding(): Boolean =
        dynamicConfig.lookup(KEY_ONBOARDING_ENABLED).toBoolean() &&
            !appPreferences.getBoolean(completedKey(), false)

    override fun completeOnboarding() {
        // The flag is never cleared here, so once completed for this app id, onboarding does not
        // return at start.
        appPreferences.putBoolean(completedKey(), true)
    }

    /** Per app id, so a preview app does not share the state of the release app. */
    private fun completedKey() = "onboarding_completed_${configSource.appId}"

    companion object {
        const val KEY_ONBOARDING_ENABLED = "onboardingEnabled"
    }
}

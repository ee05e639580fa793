/*
 * Supplies the value the fragment loads into its WebView, read once from the config source, and
 * records onboarding completion.
 */
package com.raltalor.purple.android.ui.onboarding

import androidx.lifecycle.ViewModel
import mu.KLogging
import com.raltalor.purple.android.config.ConfigSource
import onboarding.OnboardingManager

class HtmlOnboardingFragmentViewModel(
    private val configurationManager: ConfigSource,
    private val onboardingManager: OnboardingManager
) : ViewModel() {

    companion object : KLogging()

    val onboardingUrl by lazy {
        configurationManager.productName
    }

    fun updateOnboardingState(showAgain: Boolean) {
        // Only an opt-out completes onboarding; showAgain true leaves state unchanged.
        if (!showAgain) onboardingManager.completeOnboarding()
    }
}

/*
 * Contract for the start-up onboarding decision and for recording that the user finished it.
 */
package onboarding

/**
 * Decides whether the HTML onboarding is shown when the app starts.
 */
interface OnboardingManager {

    fun shouldShowOnboarding(): Boolean

    /** Called when the user closed the onboarding for good; it is not shown at start again. */
    fun completeOnboarding()
}

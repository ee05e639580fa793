/*
 * Contract the onboarding JavaScript bridge forwards close requests to.
 */
package onboarding

/**
 * Told when the onboarding page asks to close; [showAgain] keeps onboarding for the next start.
 */
interface OnboardingCloseListener {
    fun closeOnboarding(showAgain: Boolean)
}

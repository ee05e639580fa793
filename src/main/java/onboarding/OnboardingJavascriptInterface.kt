/*
 * Exposes one method to the onboarding page's JavaScript and passes its call straight to the close
 * listener.
 */
package onboarding

import android.webkit.JavascriptInterface

/**
 * The `_onboarding` bridge of the onboarding page: `_onboarding.closeOnboarding(showAgain)` ends
 * the onboarding (called on a WebView thread).
 */
class OnboardingJavascriptInterface(private val listener: OnboardingCloseListener) {

    @JavascriptInterface
    fun closeOnboarding(showAgain: Boolean) {
        listener.closeOnboarding(showAgain)
    }
}

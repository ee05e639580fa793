/*
 * Sets the rules for a referrer source: init() loads once, and getReferrerInformation() reads the
 * result. ReferrerState moves from Initial to Failed or to Loaded.
 */
package com.raltalor.purple.android.installreferrer

interface ReferrerProvider {
    suspend fun init()
    fun getReferrerInformation(): ReferrerInformation?

    sealed class ReferrerState {
        object Initial : ReferrerState()
        object Failed : ReferrerState()
        // Loaded can hold null information when the referrer carried no usable payload.
        data class Loaded(val referrerInformation: ReferrerInformation?) : ReferrerState()
    }

    interface ReferrerInformation {
        val deepLink: String?
    }
}

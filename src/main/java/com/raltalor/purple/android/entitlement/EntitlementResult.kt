/*
 * Entitlement outcomes: an initial placeholder, or an error with a message and an optional cause.
 */
package com.raltalor.purple.android.entitlement

sealed class EntitlementResult : EntitlementState {

    object Initial : EntitlementResult()

    data class Error(
        val message: String,
        val cause: Throwable? = null
    ) : EntitlementResult()
}

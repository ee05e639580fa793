package com.raltalor.purple.android.entitlement

/**
 * Sub-error to [EntitlementLoginError] during login. This can be thrown when the server responded with an error during
 * the login call, e.g. "wrong credentials".
 */
class EntitlementLoginFailedException(
    val code: EntitlementErrorCode,
    message: String? = null,
    cause: Throwable? = null
) : EntitlementLoginError(message, cause)

package com.raltalor.purple.android.entitlement

/**
 * Sub-error to [EntitlementLoginError] during login. This can be thrown when a user is already logged in and wants to
 * log in "again".
 */
class AlreadyLoggedInError(message: String? = null, cause: Throwable? = null) : EntitlementLoginError(message, cause)

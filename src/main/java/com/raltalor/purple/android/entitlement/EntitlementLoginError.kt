package com.raltalor.purple.android.entitlement

/**
 * Exception to communicate an exception during the entitlement login.
 */
abstract class EntitlementLoginError(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

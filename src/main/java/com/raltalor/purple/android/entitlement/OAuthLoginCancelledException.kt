package com.raltalor.purple.android.entitlement

/**
 * The user left the OAuth login (or logout) in the browser without finishing it.
 */
class OAuthLoginCancelledException(message: String? = "OAuth login cancelled") : EntitlementLoginError(message)

/*
 * Login data contract: the access token is non-null, while the refresh token and roles may be
 * null.
 */
package com.raltalor.purple.android.entitlement

sealed interface LoginResultSource {

    val accessToken: String

    val refreshToken: String?

    val roles: List<String>?
}

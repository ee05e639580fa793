/*
 * Login response read by Gson field names; implements LoginResultSource, and the constructor
 * defaults the refresh token and roles to null.
 */
package com.raltalor.purple.android.entitlement

import com.google.gson.annotations.SerializedName

data class PurpleLoginResult(
    @SerializedName("accessToken")
    override val accessToken: String,

    @SerializedName("refreshToken")
    override val refreshToken: String? = null,

    @SerializedName("roles")
    override val roles: List<String>? = null
) : LoginResultSource

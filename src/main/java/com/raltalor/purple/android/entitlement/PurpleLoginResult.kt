package com.raltalor.purple.android.entitlement

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only accessToken is required; missing refresh token and roles become null.
 */
data class PurpleLoginResult(
    @c_2("accessToken")
    override val accessToken: String,

    @c_2("refreshToken")
    override val refreshToken: String? = null,

    @c_2("roles")
    override val roles: List<String>? = null
) : LoginResultSource

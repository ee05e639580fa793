package jsmodel

import com.google.gson.annotations.SerializedName

/**
 * Params of `_entitlement.login` (normal entitlement): `{username, password}`.
 */
data class LoginParams(
    @SerializedName("username")
    val username: String?,
    @SerializedName("password")
    val password: String?
)

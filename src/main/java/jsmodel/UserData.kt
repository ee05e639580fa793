package jsmodel

import com.google.gson.annotations.SerializedName

/**
 * The entitlement user as `_entitlement` reports it; state is LOGGED_IN, LOGGED_OUT or RELOGIN_REQUIRED.
 */
data class UserData(
    @SerializedName("accessToken")
    val accessToken: String?,
    @SerializedName("refreshToken")
    val refreshToken: String?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("roles")
    val roles: List<String>,
    @SerializedName("state")
    val state: String
)

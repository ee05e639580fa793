package com.raltalor.purple.android.entitlement

import androidx.activity.ComponentActivity
import kotlinx.coroutines.flow.StateFlow

interface EntitlementManager {

    /**
     * Whether the login state is [LoginState.LOGGING_IN].
     */
    fun isInLoggingInState(): Boolean

    fun isLoggedIn(): Boolean

    fun getLoginStateFlow(): StateFlow<LoginState>

    suspend fun refreshAccessToken(): LoginResultSource

    /**
     * Checks the stored access token with the server, refreshing it once on a 403.
     */
    suspend fun verifyLogin(): LoginResultSource

    val refreshToken: String?

    val accessToken: String?

    /**
     * Stores a new access token; null or blank ends the login session.
     */
    fun updateAccessToken(accessToken: String?)

    /**
     * Stores a new refresh token; null or blank removes it.
     */
    fun updateRefreshToken(refreshToken: String?)

    /**
     * Method to log out the current logged in user
     *
     */
    suspend fun logout(activity: ComponentActivity): EntitlementResult

    /**
     * Return name of logged in user
     *
     */
    val loginName: String?

    fun setLoginName(loginName: String?)

    /**
     * Returns roles of login user
     *
     */
    val roles: List<String>

    /**
     * Moves a login still in progress to logged in.
     */
    fun finishLogin()

    /**
     * Saves given user data
     *
     * @param accessToken
     * @param refreshToken
     * @param loginName
     * @param roles
     */
    suspend fun saveLoginData(
        accessToken: String,
        refreshToken: String?,
        loginName: String?,
        roles: List<String>?
    ): LoginResultSource

    /**
     * Triggers login with username and password.
     *
     * @param username [String]
     * @param password [String]
     */
    @Throws(AlreadyLoggedInError::class, EntitlementLoginFailedException::class)
    suspend fun login(username: String, password: String?): LoginResultSource

    /**
     * Triggers login webview to login with OAuth provided by Purple.
     *
     * @param activity [ComponentActivity]
     */
    suspend fun loginWithOAuth(activity: ComponentActivity): LoginResultSource

    /**
     * Whether the login state is [LoginState.LOGGED_IN].
     */
    fun isInLoggedInState(): Boolean

    /**
     * Whether the login state is [LoginState.LOGGING_OUT].
     */
    fun isInLoggingOutState(): Boolean

    /**
     * Whether logout goes through the OAuth provider in the browser.
     */
    fun isOAuthAvailable(): Boolean

    /**
     * Contains the entitlement that should be used.
     */
    fun getEntitlementType(): EntitlementType

    /**
     * Entitlement values for the tracking services.
     */
    fun getTrackingParameters(): Map<String, String>

    /**
     * Resets the login state to [LoginState.LOGGED_OUT]
     */
    fun resetLoginState()

    /**
     * Reason for the current login state
     */
    fun getLoginStateChangeReasonFlow(): StateFlow<LoginStateChange>

    /**
     * Whether the app starts with the OAuth login: entitlement and OAuth login are enabled and no
     * one is logged in.
     */
    fun isLoginRequired(): Boolean

    /**
     * Different login states the user can be in
     */
    enum class LoginState {
        /**
         * parse depends on these constant names, so renaming one turns a stored value into
         * LOGGED_OUT.
         */
        LOGGED_OUT, LOGGING_IN, LOGGED_IN, LOGGED_IN_INVALID_CREDENTIALS, LOGGING_OUT;

        companion object {

            /**
             * Convenience method returning the enum constant of this type with the specified name, or
             * [EntitlementManager.LoginState.LOGGED_OUT] if the string is not a valid constant name. The string must
             * match exactly an identifier used to declare an enum constant in this type.
             *
             * @param state The name of the enum constant to be returned.
             * @return Enum constant
             * @throws NullPointerException if the argument is null
             */
            @JvmStatic
            fun parse(state: String): LoginState {
                return try {
                    // valueOf is case-sensitive; "logged_in" is not a match and falls back.
                    valueOf(state)
                } catch (e: Exception) {
                    LOGGED_OUT
                }
            }
        }
    }

    /**
     * Different reasons for a login state change
     */
    enum class LoginStateChangeReason {
        /**
         * parse depends on these constant names, so renaming one turns a stored value into NONE.
         */
        NONE, USER, AUTOMATIC;

        companion object {

            /**
             * Convenience method returning the enum constant of this type with the specified name, or
             * [LoginStateChangeReason.NONE] if the string is not a valid constant name. The string must
             * match exactly an identifier used to declare an enum constant in this type.
             *
             * @param state The name of the enum constant to be returned.
             * @return Enum constant
             * @throws NullPointerException if the argument is null
             */
            @JvmStatic
            fun parse(state: String): LoginStateChangeReason {
                return try {
                    // Any unknown name, including an empty string, yields NONE.
                    valueOf(state)
                } catch (e: Exception) {
                    NONE
                }
            }
        }
    }

    /**
     * Different entitlements [EntitlementManager] can handle
     */
    enum class EntitlementType {
        NORMAL, OAUTH
    }
}

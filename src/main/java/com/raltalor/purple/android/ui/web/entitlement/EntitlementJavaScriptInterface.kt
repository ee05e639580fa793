/*
 * Exposes entitlement operations to JavaScript running in a WebView: reading the current user
 * data, logging in and logging out. Each method takes a callbackId and runs its work in the
 * inherited coroutineScope through launchForResult or launchForCompletion. The block either
 * returns a UserData value or throws. Entitlement failures become JavascriptApiException with
 * string error codes, and toJsErrorCode maps EntitlementErrorCode values into that set. Login
 * branches on the entitlement type: OAuth needs an activity and runs on the main dispatcher, while
 * normal login parses JSON credentials. Logout also clears the kiosk manager's issues.
 */
package com.raltalor.purple.android.ui.web.entitlement

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.raltalor.purple.android.entitlement.AlreadyLoggedInError
import com.raltalor.purple.android.entitlement.EntitlementErrorCode
import com.raltalor.purple.android.entitlement.EntitlementLoginFailedException
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.EntitlementResult
import com.raltalor.purple.android.entitlement.OAuthLoginCancelledException
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavascriptApiException
import com.raltalor.purple.android.ui.web.parseAs
import mu.KLogging
import util.findActivity
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import jsmodel.LoginParams
import jsmodel.UserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * dispatcherProvider defaults to DefaultDispatcherProvider and is passed with webView to
 * BaseJavaScriptInterface, so callers can supply another provider.
 */
class EntitlementJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val entitlementManager: EntitlementManager,
    private val kioskManager: KioskManager,
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Reads the manager's tokens, login name and roles, plus the login-state flow's current value,
     * once per call into a UserData. Later state changes are not reflected in this result.
     */
    @JavascriptInterface
    fun getUserData(callbackId: String) {
        coroutineScope.launchForResult(callbackId) {
            val accessToken = entitlementManager.accessToken

            val refreshToken = entitlementManager.refreshToken

            val username = entitlementManager.loginName

            return@launchForResult UserData(
                accessToken = accessToken,
                refreshToken = refreshToken,
                username = username,
                roles = entitlementManager.roles,
                state = when (entitlementManager.getLoginStateFlow().value) {
                    // Reduces five manager states to three strings. LOGGING_IN reports LOGGED_OUT
                    // and LOGGING_OUT reports LOGGED_IN, so a transition is shown as the state it
                    // is leaving. LOGGED_IN_INVALID_CREDENTIALS becomes RELOGIN_REQUIRED.
                    EntitlementManager.LoginState.LOGGED_IN -> "LOGGED_IN"
                    EntitlementManager.LoginState.LOGGED_IN_INVALID_CREDENTIALS -> "RELOGIN_REQUIRED"
                    EntitlementManager.LoginState.LOGGING_IN -> "LOGGED_OUT"
                    EntitlementManager.LoginState.LOGGING_OUT -> "LOGGED_IN"
                    EntitlementManager.LoginState.LOGGED_OUT -> "LOGGED_OUT"
                }
            )
        }
    }

    /**
     * json is read only in the NORMAL branch; the OAuth branch ignores it.
     */
    @JavascriptInterface
    fun login(callbackId: String, json: String?) {
        coroutineScope.launchForResult(callbackId) {
            when (entitlementManager.getEntitlementType()) {
                EntitlementManager.EntitlementType.OAUTH -> {
                    val context = webView.context
                    // If the found activity is not a ComponentActivity, the cast throws inside the
                    // launched block.
                    val activity = context.findActivity() as ComponentActivity

                    try {
                        // the OAuth login runs on the main thread
                        withContext(Dispatchers.Main) {
                            val accessTokenInfo =
                                entitlementManager.loginWithOAuth(activity)
                            // The username is read back from the manager after loginWithOAuth
                            // completes, and null roles become an empty list.
                            return@withContext UserData(
                                accessToken = accessTokenInfo.accessToken,
                                refreshToken = accessTokenInfo.refreshToken,
                                username = entitlementManager.loginName,
                                roles = accessTokenInfo.roles.orEmpty(),
                                state = "LOGGED_IN"
                            )
                        }
                    } catch (exception: OAuthLoginCancelledException) {
                        // A cancelled OAuth flow is reported as CANCELLED rather than as a login
                        // failure.
                        throw JavascriptApiException(
                            errorCode = "CANCELLED",
                            message = exception.message,
                            cause = exception
                        )
                    } catch (exception: EntitlementLoginFailedException) {
                        // Example: code WRONG_PASSWORD with a null message gives errorCode
                        // INVALID_CREDENTIALS and message "WRONG_PASSWORD", because the enum name
                        // is the fallback.
                        val errorCode = exception.code.toJsErrorCode()

                        throw JavascriptApiException(
                            errorCode = errorCode,
                            message = exception.message ?: exception.code.name,
                            cause = exception
                        )
                    } catch (exception: AlreadyLoggedInError) {
                        throw JavascriptApiException(
                            errorCode = "ALREADY_LOGGED_IN",
                            message = exception.message,
                            cause = exception
                        )
                    }
                }
                EntitlementManager.EntitlementType.NORMAL -> {
                    // A null json, or a null result from parseAs, ends in IllegalArgumentException
                    // thrown out of the launched block.
                    val params = json?.parseAs<LoginParams>()
                        ?: throw IllegalArgumentException("No valid params provided")

                    val username = params.username
                    val password = params.password

                    // Only the username is checked. Null, empty or whitespace such as "  " fails
                    // with IllegalArgumentException, and the password is passed through as given.
                    require(!username.isNullOrBlank()) { "No valid username provided" }

                    try {
                        val tokenResponseBody =
                            entitlementManager.login(username, password)

                        // Unlike the OAuth branch, the returned username is the request parameter
                        // rather than the manager's loginName.
                        return@launchForResult UserData(
                            accessToken = tokenResponseBody.accessToken,
                            refreshToken = tokenResponseBody.refreshToken,
                            username = username,
                            roles = tokenResponseBody.roles.orEmpty(),
                            state = "LOGGED_IN"
                        )
                    } catch (exception: EntitlementLoginFailedException) {
                        // This uses the same translation as the OAuth branch, so both login paths
                        // give identical codes for the same EntitlementErrorCode.
                        val errorCode = exception.code.toJsErrorCode()

                        throw JavascriptApiException(
                            errorCode = errorCode,
                            message = exception.message ?: exception.code.name,
                            cause = exception
                        )
                    } catch (exception: AlreadyLoggedInError) {
                        throw JavascriptApiException(
                            errorCode = "ALREADY_LOGGED_IN",
                            message = exception.message,
                            cause = exception
                        )
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun logout(callbackId: String) {
        val context = webView.context
        // The activity is looked up before the coroutine starts, so a failed cast throws from
        // logout itself on the calling thread rather than inside launchForCompletion.
        val activity = context.findActivity() as ComponentActivity

        coroutineScope.launchForCompletion(callbackId) {
            // When not logged in, the message lambda throws JavascriptApiException NOT_LOGGED_IN
            // before require builds its own exception, so that exception leaves the block and no
            // logout is attempted.
            require(entitlementManager.isLoggedIn()) {
                throw JavascriptApiException(errorCode = "NOT_LOGGED_IN")
            }

            val result = entitlementManager.logout(activity)
            // Kiosk issues are cleared after every logout that gets this far, including one whose
            // result is an Error.
            kioskManager.clearIssues()

            // Any EntitlementResult other than Error counts as success, and the block completes
            // normally.
            if (result is EntitlementResult.Error) {
                throw JavascriptApiException(
                    errorCode = "UNKNOWN",
                    message = result.message,
                    cause = result.cause
                )
            }
        }
    }

    /**
     * Three codes collapse to INVALID_CREDENTIALS and two remote-system codes to
     * CONFIGURATION_ERROR. The when has no else, so a new EntitlementErrorCode constant will not
     * compile until it is mapped here.
     */
    private fun EntitlementErrorCode.toJsErrorCode(): String {
        return when (this) {
            EntitlementErrorCode.UNKNOWN_ERROR -> "UNKNOWN"
            EntitlementErrorCode.AUTHENTICATION_ERROR -> "INVALID_CREDENTIALS"
            EntitlementErrorCode.ERROR_NETWORK -> "NETWORK"
            EntitlementErrorCode.WRONG_PASSWORD_OR_USERNAME -> "INVALID_CREDENTIALS"
            EntitlementErrorCode.USER_DEACTIVATED -> "USER_DEACTIVATED"
            EntitlementErrorCode.WRONG_PASSWORD -> "INVALID_CREDENTIALS"
            EntitlementErrorCode.SYSTEM_ERROR_IN_REMOTE_SYSTEM -> "CONFIGURATION_ERROR"
            EntitlementErrorCode.PARAMETER_ERROR_IN_REMOTE_SYSTEM -> "CONFIGURATION_ERROR"
            EntitlementErrorCode.INSTALLATION_LIMIT_EXCEEDED -> "INSTALLATION_LIMIT_EXCEEDED"
        }
    }

    /**
     * The companion object gives the class a KLogging logger.
     */
    companion object : KLogging()
}

/*
 * Keeps the app's entitlement login state and credentials, persists them through
 * PersistentDataService, and publishes them as state flows. Password, code and OAuth logins and
 * both logout paths set a transitional state (LOGGING_IN or LOGGING_OUT), call EntitlementApi or
 * open a browser flow, and then store the tokens and roles. Failures move the state to LOGGED_OUT
 * or LOGGED_IN_INVALID_CREDENTIALS. OAuth login and front-channel logout suspend in handleOauth
 * until the app receives a matching action URL or the user returns without one. Stored preference
 * keys are the single source of truth; the flows mirror them and are corrected on startup.
 */
package com.raltalor.purple.android.entitlement

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.commons.utils.ActivityUtils
import com.raltalor.purple.android.entitlement.EntitlementManager.EntitlementType
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginStateChangeReason
import com.raltalor.purple.android.lifecycle.launchWithLifecycle
import com.raltalor.purple.android.tracking.TrackingManager
import kioskconfig.KioskConfigurationManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import mu.KLogging
import metadata.MetadataManager
import okhttp3.ResponseBody
import request.PurpleManagerRequestUrlBuilder
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import persistence.PersistentDataService
import patterns.UrlPatterns
import java.io.IOException
import java.util.HashMap
import java.util.UUID
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Implements EntitlementManager on top of stored preferences. It registers itself as a metadata
 * listener during construction. Every state change goes through setLoginState, so the stored
 * values and both flows stay in step.
 */
internal class PurpleEntitlementManager(
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val persistentDataService: PersistentDataService,
    private val retrofit: Retrofit,
    private val entitlementAPI: EntitlementApi,
    private val trackingManager: TrackingManager,
    private val userManager: RolesStore,
    private val metadataManager: MetadataManager,
    private val purpleManagerRequestUrlBuilder: PurpleManagerRequestUrlBuilder,
    private val actionUrlManager: ActionUrlManager,
) : EntitlementManager, MetadataManager.MetadataListener {

    /**
     * The companion object supplies the logger used throughout the class. The empty annotation
     * array is shared by every error-body converter lookup, so no new array is allocated per call.
     */
    companion object : KLogging() {
        private val EMPTY_ANNOTATIONS = emptyArray<Annotation>()
    }

    /**
     * Seeded from storage at construction. loadLoginState writes a default state on first run, so
     * later reads find a stored value.
     */
    private val loginStateFlow = MutableStateFlow(loadLoginState())

    /**
     * Calls loadLoginState a second time, independently. Both calls read the same stored value, so
     * the two flows start with the same state.
     */
    private val loginStateWithReasonFlow = MutableStateFlow(
        LoginStateChange(
            loginState = loadLoginState(),
            reason = loadLoginStateChangeReason()
        )
    )

    /**
     * Read-only views, so callers cannot bypass setLoginState and leave storage out of step.
     */
    private val loginStateReadOnlyFlow: StateFlow<LoginState> = loginStateFlow

    private val loginStateWithReasonReadOnlyFlow: StateFlow<LoginStateChange> = loginStateWithReasonFlow

    override fun getLoginStateChangeReasonFlow() = loginStateWithReasonReadOnlyFlow

    override fun getLoginStateFlow() = loginStateReadOnlyFlow

    override fun isOAuthAvailable(): Boolean {
        return kioskConfigurationManager.isOAuthAvailable()
    }

    /**
     * Runs after the flow properties above, because Kotlin initializes members in declaration
     * order. The tracking flag therefore reflects the stored access token as soon as the manager
     * exists.
     */
    init {
        trackingManager.setUserAttributeFlag("HAS_ENTITLEMENT_LOGIN", isLoggedIn())
        metadataManager.addListener(this)
    }

    /**
     * Opens oauthUrl and suspends until one of these happens: the success URL comes back as an
     * action URL (result from successBlock); handleBlock claims another registered URL and resumes
     * the continuation itself; the coroutine is cancelled; or the activity returns to CREATED
     * without the success URL. The handler is registered before the browser opens, so an early
     * callback is not missed.
     */
    private suspend fun <T> handleOauth(
        activity: ComponentActivity,
        oauthUrl: String,
        successBlock: () -> T,
        cancelBlock: () -> Unit,
        additionalUrls: List<Pattern> = emptyList(),
        handleBlock: (ActionUrl, CancellableContinuation<T>) -> Boolean = { _, _ -> false },
    ): T = suspendCancellableCoroutine { continuation ->
        if (!kioskConfigurationManager.isOAuthEnabled()) {
            // Thrown inside the suspend block, so it surfaces to the caller of the suspending
            // function. Nothing has been registered yet at this point.
            throw IllegalArgumentException("OAuth not available")
        }
        // A random nonce makes each flow's success URL unique. A URL left over from an earlier
        // flow therefore never completes the current one.
        val nonce = UUID.randomUUID().toString()
        val successUrl = "purple://entitlement/oauth/finish?nonce=${nonce}"
        var job: Job? = null
        val actionUrlHandler = object : ActionUrlHandler {
            // Quoting the success URL makes it match literally, so characters such as "?" are not
            // read as regex syntax. additionalUrls come first so handleBlock can claim cancel and
            // error URLs.
            override val supportedActionUrls: StateFlow<List<Pattern>> =
                MutableStateFlow(additionalUrls + Pattern.compile(Pattern.quote(successUrl)))

            override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
                logger.warn { "handleActionUrl: $actionUrl" }
                // Compares the whole URI string, nonce included. handleBlock is consulted only
                // when the URI is not the success URL.
                return if (actionUrl.actionUri.toString() == successUrl) {
                    continuation.resume(successBlock.invoke())
                    true
                } else {
                    handleBlock(actionUrl, continuation)
                }.also { handled ->
                    if (handled) {
                        // A handled URL ends the flow, so the handler unregisters itself. Without
                        // this, a second matching URL would resume an already resumed
                        // continuation.
                        actionUrlManager.removeActionUrlHandler(this)
                    }
                }
            }
        }
        // Runs when the suspended coroutine is cancelled. It lets the caller roll back its state
        // through cancelBlock, unregisters the handler and stops the lifecycle watcher job if one
        // was started.
        continuation.invokeOnCancellation {
            logger.info { "Cancel OAuth flow" }
            cancelBlock()
            actionUrlManager.removeActionUrlHandler(actionUrlHandler)
            job?.cancel()
        }
        actionUrlManager.addActionUrlHandler(actionUrlHandler)

        val oauthUrlUri = oauthUrl.toUri()
        val oauthUrlBuilder = oauthUrlUri.buildUpon()
        // The shared request parameters are appended before successURL, so the server gets both in
        // a single query string.
        purpleManagerRequestUrlBuilder.appendParameters(oauthUrlBuilder)
        oauthUrlBuilder.appendQueryParameter("successURL", successUrl)
        val oauthUrlWithSuccessUrl = oauthUrlBuilder.build().toString()

        // The activity watcher below is started only when openUrl returns true.
        val shouldFinish = ActivityUtils.openUrl(
            activity,
            oauthUrlWithSuccessUrl,
            Intent.FLAG_ACTIVITY_SINGLE_TOP
        )

        if (shouldFinish) {
            // Polls the lifecycle every 100 ms until it reports CREATED exactly. A state that
            // passes through CREATED between two polls is not seen by this loop.
            activity.lifecycleScope.launch {
                // Wait until the activity is back in CREATED before watching for a cancelled flow
                var state: Lifecycle.State
                do {
                    state = activity.lifecycle.currentState
                    logger.trace { "Waiting for CREATED state, currently: $state" }
                    delay(100)
                } while (state != Lifecycle.State.CREATED)

                // The job is stored so that cancelling the OAuth coroutine also cancels this
                // watcher. If the activity's intent data carries no success_url equal to this
                // flow's success URL and nobody has resumed yet, the flow counts as cancelled by
                // the user.
                job = activity.launchWithLifecycle {
                    if (activity.intent.data?.getQueryParameter("success_url") != successUrl) {
                        // The isActive guard avoids resuming twice when the action URL handler has
                        // already completed the flow.
                        if (continuation.isActive) {
                            cancelBlock()
                            actionUrlManager.removeActionUrlHandler(actionUrlHandler)
                            continuation.resumeWithException(OAuthLoginCancelledException())
                        }
                    }
                }
            }
        }
    }

    override val loginName: String?
        get() {
            // Returns null when nothing is stored. Blank values are never written by setLoginName,
            // so a blank name cannot come back from here.
            return persistentDataService.getString("PREF_ENTITLEMENT_USERNAME", null)
        }

    override val accessToken: String?
        get() {
            return persistentDataService.getString("PREF_ENTITLEMENT_ACCESS_TOKEN", null)
        }

    override val refreshToken: String?
        get() {
            return persistentDataService.getString("PREF_ENTITLEMENT_REFRESH_TOKEN", null)
        }

    /**
     * Completes a login that saveLoginData left in LOGGING_IN. In any other state the call does
     * nothing, so a cancelled or failed login is never turned into LOGGED_IN.
     */
    override fun finishLogin() {
        if (isInLoggingInState()) {
            setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER)
        }
    }

    /**
     * Removes only the access token and clears the tracking flag. Username and refresh token
     * survive, so callers that need a full wipe also call clearRefreshToken and clearUsername.
     */
    private fun clearLoginSession() {
        persistentDataService.remove("PREF_ENTITLEMENT_ACCESS_TOKEN")
        trackingManager.setUserAttributeFlag("HAS_ENTITLEMENT_LOGIN", false)
    }

    private fun clearUsername() {
        persistentDataService.remove("PREF_ENTITLEMENT_USERNAME")
    }

    private fun clearRefreshToken() {
        persistentDataService.remove("PREF_ENTITLEMENT_REFRESH_TOKEN")
    }

    /**
     * These checks read the published state. isLoggedIn instead checks for a stored token, so the
     * two can disagree. For example, LOGGED_IN_INVALID_CREDENTIALS with a token kept makes
     * isLoggedIn true but isInLoggedInState false.
     */
    override fun isInLoggedInState(): Boolean {
        return getLoginStateFlow().value == LoginState.LOGGED_IN
    }

    override fun isInLoggingInState(): Boolean {
        return getLoginStateFlow().value == LoginState.LOGGING_IN
    }

    override fun isInLoggingOutState(): Boolean {
        return getLoginStateFlow().value == LoginState.LOGGING_OUT
    }

    override fun isLoggedIn(): Boolean {
        // A blank token counts as logged out, the same rule updateAccessToken uses to decide
        // whether to clear.
        return !accessToken.isNullOrBlank()
    }

    /**
     * Login is required only when all three conditions hold. With entitlement disabled, this
     * always returns false, even without a token.
     */
    override fun isLoginRequired(): Boolean {
        val shouldHandleEntitlement = kioskConfigurationManager.isEntitlementEnabled()
        val isOAuthAvailable = kioskConfigurationManager.isOAuthLoginEnabled()
        val isLoggedIn = isLoggedIn()

        return shouldHandleEntitlement && isOAuthAvailable && !isLoggedIn
    }

    /**
     * Persists before publishing, and publishes the reason flow before the plain state flow. A
     * collector of the state flow that then reads the reason flow sees the matching reason.
     * StateFlow skips equal values, so repeating the current state emits nothing on
     * loginStateFlow.
     */
    fun setLoginState(loginState: LoginState, loginStateChangeReason: LoginStateChangeReason) {
        saveLoginState(loginState)
        saveLoginStateChangeReason(loginStateChangeReason)
        loginStateWithReasonFlow.value = LoginStateChange(
            loginState = loginState,
            reason = loginStateChangeReason
        )
        loginStateFlow.value = loginState
    }

    /**
     * Restores the state after a restart. With no stored value, it derives LOGGED_IN or LOGGED_OUT
     * from the token and saves that. The transitional states are corrected in memory only; the
     * stored value stays until the next setLoginState.
     */
    private fun loadLoginState(): LoginState {
        val value = persistentDataService.getString("PREF_ENTITLEMENT_LOGIN_STATE", null)
            ?: return (if (isLoggedIn()) {
                LoginState.LOGGED_IN
            } else {
                LoginState.LOGGED_OUT
            }).also {
                saveLoginState(it)
            }

        // LoginState.parse decides how an unknown stored string is handled; this method passes its
        // result through.
        val persistedState = LoginState.parse(value)

        return when (persistedState) {
            LoginState.LOGGING_IN -> {
                // App restart will reset all "logging in" state back to the "logged out" state.
                LoginState.LOGGED_OUT
            }

            // For example, if the app died mid-logout after resetLoginState had removed the token,
            // the state comes back as LOGGED_OUT. If the token is still stored, it comes back as
            // LOGGED_IN.
            LoginState.LOGGING_OUT -> {
                // App restart synchronizes a potential "logging out" state back to the current logged in or logged out state
                // depending on whether an access token is stored
                if (isLoggedIn()) {
                    LoginState.LOGGED_IN
                } else {
                    LoginState.LOGGED_OUT
                }
            }

            else -> {
                persistedState
            }
        }
    }

    /**
     * First run stores NONE, so the reason and state flows both start from persisted values.
     */
    private fun loadLoginStateChangeReason(): LoginStateChangeReason {
        val value = persistentDataService.getString("PREF_ENTITLEMENT_LOGIN_STATE_CHANGE_REASON", null)
            ?: return LoginStateChangeReason.NONE.also {
                saveLoginStateChangeReason(it)
            }

        return LoginStateChangeReason.parse(value)
    }

    /**
     * Full local sign-out: removes the access token, refresh token and username, and clears the
     * roles. It then publishes LOGGED_OUT with reason USER. No server call is made here.
     */
    override fun resetLoginState() {
        logger.debug { "resetLocalData" }
        clearLoginSession()
        clearRefreshToken()
        clearUsername()
        userManager.setRoles(emptyList())
        setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
    }

    private fun saveAccessToken(accessToken: String) {
        // The log line masks the token, so credentials never reach the logs.
        logger.debug { "saveAccessToken[accessToken=***]" }
        persistentDataService.putString("PREF_ENTITLEMENT_ACCESS_TOKEN", accessToken)
    }

    private fun saveUsername(loginName: String) {
        persistentDataService.putString("PREF_ENTITLEMENT_USERNAME", loginName)
    }

    private fun saveLoginState(loginState: LoginState) {
        persistentDataService.putString("PREF_ENTITLEMENT_LOGIN_STATE", loginState.name)
    }

    private fun saveLoginStateChangeReason(loginStateChangeReason: LoginStateChangeReason) {
        persistentDataService.putString("PREF_ENTITLEMENT_LOGIN_STATE_CHANGE_REASON", loginStateChangeReason.name)
    }

    private fun saveRefreshToken(refreshToken: String) {
        logger.debug { "saveRefreshToken[refreshToken=***]" }
        persistentDataService.putString("PREF_ENTITLEMENT_REFRESH_TOKEN", refreshToken)
    }

    /**
     * A null or blank token ("", "  ") clears the session and the tracking flag, instead of
     * storing an empty string that isLoggedIn would reject anyway.
     */
    override fun updateAccessToken(accessToken: String?) {
        logger.debug { "updateAccessToken[accessToken=***]" }
        if (accessToken.isNullOrBlank()) {
            clearLoginSession()
        } else {
            saveAccessToken(accessToken)
        }
    }

    override fun setLoginName(loginName: String?) {
        logger.debug { "updateLoginName[loginName=$loginName]" }
        // Trimming with it <= ' ' also strips control characters. A name made only of spaces or
        // tabs is treated like null and removes the stored name.
        if (loginName == null || loginName.trim { it <= ' ' }.isEmpty()) {
            clearUsername()
        } else {
            saveUsername(loginName)
        }
    }

    /**
     * The debug message says accessToken but concerns the refresh token. Blank input clears the
     * stored refresh token.
     */
    override fun updateRefreshToken(refreshToken: String?) {
        logger.debug { "updateRefreshToken[accessToken=***]" }
        if (refreshToken.isNullOrBlank()) {
            clearRefreshToken()
        } else {
            saveRefreshToken(refreshToken)
        }
    }

    /**
     * Stores externally obtained credentials, then verifies them with the server. The state is
     * left at LOGGING_IN on success, so finishLogin must be called afterwards to reach LOGGED_IN.
     * The tracking flag is set only after verification succeeds.
     */
    override suspend fun saveLoginData(
        accessToken: String,
        refreshToken: String?,
        loginName: String?,
        roles: List<String>?,
    ): LoginResultSource {
        setLoginState(LoginState.LOGGING_IN, LoginStateChangeReason.USER)
        saveAccessToken(accessToken)
        updateRefreshToken(refreshToken)
        setLoginName(loginName)
        userManager.setRoles(roles.orEmpty())

        // verifyLogin may refresh the token and stores the verified token and roles itself. On
        // failure, mapEntitlementError moves the state out of LOGGING_IN (or to invalid
        // credentials on 403) before the mapped error is thrown.
        val verifyResult = runCatching { verifyLogin() }
        val loginResult = verifyResult.getOrElse { throwable ->
            throw mapEntitlementError(throwable, LoginStateChangeReason.USER)
        }
        // Saves the token and roles from the verified result. Because of the blank-token check in
        // verifyLogin, a blank accessToken argument gives an empty result here, and an empty token
        // is stored.
        saveAccessToken(loginResult.accessToken)
        userManager.setRoles(loginResult.roles.orEmpty())
        trackingManager.setUserAttributeFlag("HAS_ENTITLEMENT_LOGIN", true)
        return loginResult
    }

    /**
     * Starts the browser OAuth login. The success result is built from whatever token, refresh
     * token and roles are stored when the success URL arrives. The login data must therefore
     * already have been saved (for example through saveLoginData) before the success URL comes
     * back.
     */
    override suspend fun loginWithOAuth(activity: ComponentActivity): LoginResultSource {
        if (isInLoggedInState()) throw AlreadyLoggedInError()
        setLoginState(LoginState.LOGGING_IN, LoginStateChangeReason.USER)

        val baseUrl = kioskConfigurationManager.getBaseUrl()
        val oauthUrl = baseUrl.toUri()
            .buildUpon()
            .appendPath("entitlement")
            .appendPath("oauth")
            .appendPath("login")
            .build()
            .toString()

        // Cancellation and server errors both end in LOGGED_OUT, but only the error and cancel
        // URLs throw typed exceptions. A coroutine cancellation runs cancelBlock instead.
        return handleOauth(
            activity,
            oauthUrl,
            successBlock = {
                PurpleLoginResult(
                    accessToken = accessToken.orEmpty(),
                    refreshToken = refreshToken,
                    roles = userManager.rolesFlow.value
                )
            },
            cancelBlock = {
                // A login finished meanwhile (handed back through purple://entitlement/login) stays.
                if (loginStateWithReasonFlow.value.loginState == LoginState.LOGGING_IN) {
                    setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
                }
            },
            additionalUrls = listOf(
                UrlPatterns.OAUTH_CANCEL,
                Pattern.compile(".*errorCode=(.+)")
            ),
            handleBlock = { actionUrl, continuation ->
                val uri = actionUrl.actionUri
                val uriString = uri.toString()
                when {
                    // An explicit cancel URL rolls back to LOGGED_OUT unconditionally. The
                    // cancelBlock path instead checks for LOGGING_IN first.
                    UrlPatterns.OAUTH_CANCEL.matcher(uriString).matches() -> {
                        setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
                        continuation.resumeWithException(
                            OAuthLoginCancelledException()
                        )
                        true
                    }

                    // Error parsing: "errorCode=abc" fails toIntOrNull and a number unknown to
                    // fromCode fails the lookup. Both end as UNKNOWN_ERROR, so the caller always
                    // gets a code.
                    uriString.contains("errorCode") -> {
                        val entitlementErrorCode = uri.getQueryParameter("errorCode")?.toIntOrNull()
                            ?.let { EntitlementErrorCode.fromCode(it) ?: EntitlementErrorCode.UNKNOWN_ERROR }
                            ?: EntitlementErrorCode.UNKNOWN_ERROR
                        setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
                        continuation.resumeWithException(
                            EntitlementLoginFailedException(entitlementErrorCode)
                        )
                        true
                    }

                    else -> {
                        false
                    }
                }
            },
        )
    }

    /**
     * With no refresh token it returns an empty result without a network call. Callers such as
     * verifyLogin then verify the empty token.
     */
    override suspend fun refreshAccessToken(): LoginResultSource {
        val refreshToken = refreshToken
        if (refreshToken.isNullOrBlank()) {
            return PurpleLoginResult(
                accessToken = "",
                refreshToken = null,
                roles = null
            )
        }
        try {
            // The stored access token is replaced by the response's token; a blank one clears the
            // session. The refresh token is replaced only when the server sends a new one,
            // otherwise the old one is kept.
            val refreshResult = entitlementAPI.refresh(refreshToken)
            updateAccessToken(refreshResult.accessToken)
            refreshResult.refreshToken?.let {
                updateRefreshToken(it)
            }
            return refreshResult
        } catch (e: Exception) {
            // Only 403 marks the credentials invalid, with reason AUTOMATIC. Other failures,
            // including network errors, leave the state unchanged. Every exception is rethrown.
            if (e is HttpException && e.code() == 403) {
                logger.warn { "Refresh token invalid" }
                setLoginState(LoginState.LOGGED_IN_INVALID_CREDENTIALS, LoginStateChangeReason.AUTOMATIC)
            }
            throw e
        }
    }

    /**
     * Verifies the stored access token. A blank token returns an empty result without any server
     * call and without changing state.
     */
    override suspend fun verifyLogin(): LoginResultSource {
        val accessToken = accessToken
        if (accessToken.isNullOrBlank()) {
            return PurpleLoginResult(
                accessToken = "",
                refreshToken = null,
                roles = null
            )
        }

        var result = verifyAccessToken(accessToken)
        val throwable = result.exceptionOrNull()
        // Only a 403 triggers the refresh path; any other failure goes straight to
        // mapEntitlementError.
        if (throwable is HttpException && throwable.code() == 403) {
            logger.debug { "Got '403 Forbidden' result on verifyLogin" }
            val refreshToken = refreshToken
            if (!refreshToken.isNullOrBlank()) {
                logger.warn { "Refresh token available, try to refresh accessToken" }
                // Refresh once and verify again; a failed refresh keeps the original error
                result = try {
                    // The refreshed token is verified exactly once. If that second verification
                    // fails, its own error is mapped. If the refresh throws, the first 403 is
                    // kept, and mapping it sets LOGGED_IN_INVALID_CREDENTIALS.
                    verifyAccessToken(refreshAccessToken().accessToken)
                } catch (e: Exception) {
                    Result.failure(throwable)
                }
            }
        }
        // Unwraps the final result or throws the mapped error. mapEntitlementError moves the state
        // before returning the error.
        return result.getOrElse { error ->
            throw mapEntitlementError(error, LoginStateChangeReason.AUTOMATIC)
        }
    }

    /** Verifies [accessToken] with the server; on success stores the returned token and roles. */
    private suspend fun verifyAccessToken(accessToken: String): Result<LoginResultSource> =
        runCatching<LoginResultSource> {
            // Any exception from the API, including HttpException and IOException, is captured in
            // the Result rather than thrown.
            entitlementAPI.verifyLogin(accessToken)
        }.onSuccess { loginResult ->
            saveAccessToken(loginResult.accessToken)
            userManager.setRoles(loginResult.roles.orEmpty())
        }

    /**
     * Moves the login state to match a failure and converts the error for callers. A 403 always
     * becomes LOGGED_IN_INVALID_CREDENTIALS. Other errors reset to LOGGED_OUT only while
     * LOGGING_IN, so an established login survives a network failure during verification.
     */
    private fun mapEntitlementError(
        error: Throwable,
        loginStateChangeReason: LoginStateChangeReason,
    ): EntitlementApiError {
        if (error is HttpException) {
            if (error.code() == 403) {
                logger.warn { "Forbidden error during entitlement call, switch to invalid credentials state" }
                setLoginState(
                    loginState = LoginState.LOGGED_IN_INVALID_CREDENTIALS,
                    loginStateChangeReason = loginStateChangeReason
                )
            } else if (loginStateWithReasonFlow.value.loginState == LoginState.LOGGING_IN) {
                setLoginState(
                    loginState = LoginState.LOGGED_OUT,
                    loginStateChangeReason = loginStateChangeReason
                )
            }
            // The server's parsed error body wins. Otherwise, code 1 is returned with the HTTP
            // message and the original exception.
            return parseApiError(error) ?: EntitlementApiError(
                1,
                error.message.orEmpty(),
                error,
            )
        } else {
            if (loginStateWithReasonFlow.value.loginState == LoginState.LOGGING_IN) {
                setLoginState(
                    loginState = LoginState.LOGGED_OUT,
                    loginStateChangeReason = loginStateChangeReason
                )
            }
            // Errors that are not HTTP errors get code 1 with an empty message and the original
            // throwable.
            return EntitlementApiError(
                1,
                "",
                error,
            )
        }
    }

    /**
     * Looks up Retrofit's registered converter for the error response type. A missing body, or any
     * exception thrown while converting, gives null, so callers fall back to their own default
     * error.
     */
    private fun parseApiError(error: HttpException): EntitlementApiError? {
        val converter: Converter<ResponseBody, EntitlementApiErrorResponse> =
            retrofit.responseBodyConverter(EntitlementApiErrorResponse::class.java, EMPTY_ANNOTATIONS)
        return runCatching {
            error.response()?.errorBody()?.let {
                converter.convert(it)
            }?.let { errorResponse -> EntitlementApiError(errorResponse.errorCode, errorResponse.errorMessage) }
        }.getOrNull()
    }

    @Throws(AlreadyLoggedInError::class, EntitlementLoginFailedException::class)
    override suspend fun login(username: String, password: String?): LoginResultSource {
        // The state is checked, not the token. A stored state of LOGGED_IN_INVALID_CREDENTIALS
        // therefore allows a fresh login.
        if (isInLoggedInState()) throw AlreadyLoggedInError()

        setLoginState(LoginState.LOGGING_IN, LoginStateChangeReason.USER)

        val loginResult = try {
            // A blank or null password selects code login, with the username field carrying the
            // code.
            if (!password.isNullOrBlank()) {
                entitlementAPI.login(username, password)
            } else {
                entitlementAPI.loginWithCode(username)
            }
        } catch (e: Exception) {
            // Every failure returns to LOGGED_OUT before a typed EntitlementLoginFailedException
            // is thrown. HTTP errors use the server's code and message when the body can be
            // parsed; IOException becomes ERROR_NETWORK; everything else becomes UNKNOWN_ERROR.
            setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
            when (e) {
                is HttpException -> {
                    val errorResponse = parseApiError(e)
                    if (errorResponse != null) {
                        throw EntitlementLoginFailedException(
                            code = EntitlementErrorCode.fromCode(errorResponse.errorCode),
                            message = errorResponse.errorMessage
                        )
                    } else {
                        throw EntitlementLoginFailedException(EntitlementErrorCode.UNKNOWN_ERROR, cause = e)
                    }
                }

                is IOException -> {
                    throw EntitlementLoginFailedException(EntitlementErrorCode.ERROR_NETWORK, cause = e)
                }

                else -> {
                    throw EntitlementLoginFailedException(EntitlementErrorCode.UNKNOWN_ERROR, cause = e)
                }
            }
        }

        saveAccessToken(loginResult.accessToken)
        setLoginName(username)
        // When the response has no refresh token, the already stored one is written back. An
        // existing refresh token is therefore kept, not erased.
        updateRefreshToken(loginResult.refreshToken ?: refreshToken)
        userManager.setRoles(loginResult.roles.orEmpty())
        trackingManager.setUserAttributeFlag("HAS_ENTITLEMENT_LOGIN", true)
        // LOGGED_IN is published last, after tokens, name and roles are stored. Collectors
        // reacting to it can read complete data.
        setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER)
        return loginResult
    }

    /**
     * With no access token, only local data is wiped. The login state is left as it is, and
     * Initial is returned without a server call. Otherwise the logout path is chosen by
     * isOAuthAvailable.
     */
    override suspend fun logout(activity: ComponentActivity): EntitlementResult {
        val accessToken = accessToken
        if (accessToken.isNullOrBlank()) {
            clearLoginSession()
            clearRefreshToken()
            clearUsername()
            userManager.setRoles(emptyList())
            return EntitlementResult.Initial
        }

        return if (isOAuthAvailable()) {
            performFrontChannelLogout(activity)
        } else {
            performBackChannelLogout(accessToken)
        }
    }

    /**
     * Runs only from LOGGED_IN; any other state, including invalid credentials, returns Initial
     * and changes nothing. Cancellation restores LOGGED_IN through cancelBlock. Because the
     * exception propagates, resetLoginState is reached only after a successful browser logout.
     */
    private suspend fun performFrontChannelLogout(activity: ComponentActivity): EntitlementResult {
        if (!isInLoggedInState()) {
            return EntitlementResult.Initial
        }
        setLoginState(LoginState.LOGGING_OUT, LoginStateChangeReason.USER)

        val logoutUrl = kioskConfigurationManager.getBaseUrl().toUri()
            .buildUpon()
            .appendPath("entitlement")
            .appendPath("oauth")
            .appendPath("logout")
            .build()
            .toString()

        val result = handleOauth(
            activity,
            logoutUrl,
            successBlock = {
                EntitlementResult.Initial
            },
            cancelBlock = {
                setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER)
            }
        )
        resetLoginState()
        return result
    }

    /**
     * Sends the refresh token when one exists, and the access token otherwise. The finally block
     * wipes local data and publishes LOGGED_OUT whatever the server answers, even when the call
     * throws.
     */
    private suspend fun performBackChannelLogout(accessToken: String): EntitlementResult {
        setLoginState(LoginState.LOGGING_OUT, LoginStateChangeReason.USER)
        val refreshToken = refreshToken
        val token = if (refreshToken.isNullOrBlank()) {
            accessToken
        } else {
            refreshToken
        }
        return try {
            val logoutResponse = entitlementAPI.logout(token)
            if (logoutResponse.isSuccessful) {
                EntitlementResult.Initial
            } else {
                // A failed response reports the body text. When there is no error body, it reports
                // the status code and message.
                logoutResponse.errorBody()?.let {
                    EntitlementResult.Error(it.string())
                } ?: EntitlementResult.Error(
                    "Error with response: ${logoutResponse.code()} ${logoutResponse.message()}"
                )
            }
        } finally {
            resetLoginState()
        }
    }

    override val roles: List<String>
        get() = userManager.rolesFlow.value

    /**
     * Holds at most five entries, matching the initial capacity. Mode defaults to "none" when no
     * entitlement config is present. Login name and tokens are added only while a non-blank access
     * token is stored.
     */
    override fun getTrackingParameters(): Map<String, String> {
        val map = HashMap<String, String>(5)
        map["entitlement_forced_login_enabled"] = kioskConfigurationManager.isForcedLoginEnabled().toString()
        map["entitlement_mode"] = kioskConfigurationManager.getAppConfig()?.entitlementConfig?.mode ?: "none"
        if (isLoggedIn()) {
            loginName?.let { map["entitlement_login"] = it }
            accessToken?.let { map["entitlement_token"] = it }
            refreshToken?.let { map["entitlement_refresh_token"] = it }
        }
        return map
    }

    /**
     * This reads isOAuthEnabled, which is a different configuration flag from the isOAuthAvailable
     * check that picks the logout path.
     */
    override fun getEntitlementType(): EntitlementType {
        return if (kioskConfigurationManager.isOAuthEnabled()) {
            EntitlementType.OAUTH
        } else {
            EntitlementType.NORMAL
        }
    }
}

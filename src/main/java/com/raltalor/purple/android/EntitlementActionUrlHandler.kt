/*
 * Handles entitlement action URLs (token login, logout, opening an OAuth login page and an OAuth
 * "consumed" marker) and moves the user to login screens when the login state changes. The handler
 * registers with ActionUrlManager only while the activity is started. It publishes the URL
 * patterns it accepts in a state flow, which is rebuilt each time the app configuration emits.
 * handleActionUrl switches to the main dispatcher and routes by pattern. Login saves the
 * credentials through EntitlementManager, then completeLogin decides between success and failure;
 * logout ends the session, syncs the kiosk and runs handleSuccessUrl.
 */
package com.raltalor.purple.android

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.google.common.base.Splitter
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.commons.utils.ActivityUtils
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.lifecycle.launchInLifecycle
import com.raltalor.purple.android.tracking.TrackingManager
import kioskconfig.KioskConfigurationManager
import navigation.LoginNavigationFactory
import dispatchers.DispatcherProvider
import events.LoginFailureEvent
import events.LoginSuccessEvent
import mu.KLogging
import patterns.UrlPatterns
import request.PurpleManagerRequestUrlBuilder
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.withContext

class EntitlementActionUrlHandler(
    private val activity: MainActivity,
    private val actionUrlManager: ActionUrlManager,
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val entitlementManager: EntitlementManager,
    private val kioskManager: KioskManager,
    private val trackingManager: TrackingManager,
    private val purpleManagerRequestUrlBuilder: PurpleManagerRequestUrlBuilder,
    private val dispatcherProvider: DispatcherProvider
) : ActionUrlHandler {

    /**
     * Read lazily, on first navigation, rather than while the handler is being constructed.
     */
    private val navController by lazy { activity.navController }

    /**
     * Starts from the configuration seen at construction; the config collector in init replaces
     * the value, so observers see the pattern list grow or shrink with the flags.
     */
    override val supportedActionUrls: MutableStateFlow<List<Pattern>> =
        MutableStateFlow(buildSupportedActionUrlPatterns())

    init {
        // Registering in onStart and removing in onStop means action URLs reach this handler only
        // while the activity is started.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onStart(owner: LifecycleOwner) {
                actionUrlManager.addActionUrlHandler(this@EntitlementActionUrlHandler)
            }

            override fun onStop(owner: LifecycleOwner) {
                actionUrlManager.removeActionUrlHandler(this@EntitlementActionUrlHandler)
            }
        })

        // Shows the login screen when the login state changes to logged out or invalid credentials
        activity.launchInLifecycle {
            entitlementManager.getLoginStateChangeReasonFlow().collect { stateChange ->
                logger.debug { "Entitlement Status changed: $stateChange" }
                // A NONE reason carries no real transition, so no navigation happens for it.
                if (stateChange.reason == EntitlementManager.LoginStateChangeReason.NONE) {
                    logger.debug { "Ignore initial login state change" }
                    return@collect
                }
                val loginState = stateChange.loginState
                val loginStateChangeReason = stateChange.reason
                val anonymous = loginState == EntitlementManager.LoginState.LOGGED_OUT
                val invalidCredentials =
                    loginState == EntitlementManager.LoginState.LOGGED_IN_INVALID_CREDENTIALS
                val automatic = loginStateChangeReason == EntitlementManager.LoginStateChangeReason.AUTOMATIC
                val automaticLoginEnabled = kioskConfigurationManager.isAutomaticLoginEnabled()
                val loginAllowed = kioskConfigurationManager.isLoginAllowed()
                val oAuthEnabled = kioskConfigurationManager.isOAuthEnabled()
                // Example: LOGGED_OUT with automatic login on, login allowed and OAuth off leads
                // to the app-start login. LOGGED_IN_INVALID_CREDENTIALS with reason AUTOMATIC but
                // OAuth on fails this test and falls through to RELOGIN. LOGGED_OUT with automatic
                // login off does nothing.
                if ((anonymous || invalidCredentials) && automaticLoginEnabled && loginAllowed && !oAuthEnabled) {
                    navigate(
                        navController,
                        activity,
                        LoginNavigationFactory.createAppStartLoginDestination(LoginMode.APP_START_LOGIN)
                    )
                } else if (invalidCredentials && automatic) {
                    navigate(
                        navController,
                        activity,
                        LoginNavigationFactory.createLoginDestination(LoginMode.RELOGIN)
                    )
                }
            }
        }

        // Rebuilds the supported patterns whenever the app configuration changes
        activity.launchInLifecycle {
            // drop(1) skips the first emission because the field initializer already built
            // patterns from the current configuration; only later emissions trigger a rebuild.
            kioskConfigurationManager.appConfigFlow
                .drop(1)
                .collect {
                    supportedActionUrls.value = buildSupportedActionUrlPatterns()
                }
        }
    }

    /**
     * Returns true on every path, so a matching login URL counts as handled even when parameters
     * are missing or saving fails.
     */
    private suspend fun handleEntitlementLogin(actionUri: Uri): Boolean {
        val token = actionUri.getQueryParameter("token")
        val roles = actionUri.getQueryParameter("roles")
        if (token == null || roles == null) {
            logger.warn { "Entitlement login not possible, token or roles are missing" }
            return true
        }
        val loginName = actionUri.getQueryParameter("login_name")
        val refreshToken = actionUri.getQueryParameter("refresh_token")
        val successUrl = actionUri.getQueryParameter("success_url")
        if (!loginName.isNullOrBlank()) {
            entitlementManager.setLoginName(loginName)
        }
        // "admin, reader ,x" becomes ["admin", "reader", "x"]; trimResults strips spaces around
        // each item, and empty items are kept, so "a,,b" gives ["a", "", "b"].
        val splitRoles = Splitter.on(",").trimResults().splitToList(roles)
        try {
            entitlementManager.saveLoginData(token, refreshToken, loginName, splitRoles)
        } catch (e: Exception) {
            logger.error(e) { "Error during kiosk sync" }
        } finally {
            completeLogin(successUrl)
        }
        return true
    }

    private suspend fun completeLogin(successUrl: String?) {
        // Still being in the logging-in state after saving counts as success, and finishLogin ends
        // that state; any other state is tracked as a failure.
        if (entitlementManager.isInLoggingInState()) {
            logger.debug { "Still logging in after subscription check" }
            entitlementManager.finishLogin()

            if (!successUrl.isNullOrBlank()) {
                logger.debug { "Success url provided, calling handleActionUrl" }
                // Dispatched back through the manager with empty extras, so whichever handler
                // matches it does the work; the returned flag is ignored.
                actionUrlManager.handleActionUrl(ActionUrl(Uri.parse(successUrl), emptyMap()))
            }

            trackingManager.trackActionEvent(LoginSuccessEvent())
        } else {
            trackingManager.trackActionEvent(LoginFailureEvent())
            logger.warn { "Not logged in anymore after kiosk sync - login information was not correct" }
        }
    }

    private suspend fun handleEntitlementLogout(actionUri: Uri): Boolean {
        val successUrl = actionUri.getQueryParameter("success_url")
        // If a logout is already running, logout is not called again. The success URL is
        // dispatched, and only if the manager reports it handled does the kiosk sync, after which
        // handleSuccessUrl runs and may dispatch the same URL again when automatic login is off.
        if (entitlementManager.isInLoggingOutState()) {
            if (successUrl.isNullOrBlank()) return true
            val wasHandled = actionUrlManager.handleActionUrl(ActionUrl(Uri.parse(successUrl), emptyMap()))
            if (!wasHandled) return true
            kioskManager.sync()
            handleSuccessUrl(successUrl)
            return true
        }
        // Logout errors are logged and swallowed; the finally block still syncs the kiosk and runs
        // success handling.
        try {
            entitlementManager.logout(activity)
        } catch (e: Exception) {
            logger.error(e) { "Error during logout: ${e.message}" }
        } finally {
            kioskManager.sync()
            handleSuccessUrl(successUrl)
        }
        return true
    }

    /**
     * Automatic login wins: when it is enabled and login is allowed, the login screen opens and
     * successUrl is never dispatched.
     */
    private suspend fun handleSuccessUrl(successUrl: String?) {
        val loginAllowed = kioskConfigurationManager.isLoginAllowed()
        if (kioskConfigurationManager.isAutomaticLoginEnabled() && loginAllowed) {
            navigate(
                navController,
                activity,
                LoginNavigationFactory.createLoginDestination(LoginMode.APP_START_LOGIN)
            )
        } else if (!successUrl.isNullOrBlank()) {
            actionUrlManager.handleActionUrl(ActionUrl(Uri.parse(successUrl), emptyMap()))
        }
    }

    private fun openEntitlementLoginPage(actionUrl: ActionUrl): Boolean {
        val entitlementEnabled = kioskConfigurationManager.isEntitlementEnabled()
        val oAuthEnabled = kioskConfigurationManager.isOAuthEnabled()
        // Returning false reports the URL as unhandled unless both entitlement and OAuth are
        // enabled, which matches the condition under which the OAuth pattern is advertised.
        if (!entitlementEnabled || !oAuthEnabled) {
            return false
        }
        val successUrl = actionUrl.actionUri.getQueryParameter("success_url")
        val entitlementBaseUrl = kioskConfigurationManager.getEntitlementBaseUrl()
        // A base of "<base>" yields "<base>/entitlement/oauth/login" plus the builder's parameters
        // and an encoded successURL when one is present.
        val builder = Uri.parse(entitlementBaseUrl).buildUpon()
            .appendPath("entitlement")
            .appendPath("oauth")
            .appendPath("login")
        purpleManagerRequestUrlBuilder.appendParameters(builder)
        if (!successUrl.isNullOrBlank()) {
            builder.appendQueryParameter("successURL", successUrl)
        }
        // Opened with new-task and no-history flags; the boolean from openUrl becomes this
        // handler's result.
        return ActivityUtils.openUrl(
            activity,
            builder.build().toString(),
            Intent.FLAG_ACTIVITY_NEW_TASK,
            Intent.FLAG_ACTIVITY_NO_HISTORY
        )
    }

    /**
     * Login and logout patterns need entitlement; the OAuth patterns also need OAuth. With
     * entitlement off, the list is empty and the handler advertises nothing.
     */
    private fun buildSupportedActionUrlPatterns(): List<Pattern> {
        val patterns: MutableList<Pattern> = ArrayList()
        val entitlementEnabled = kioskConfigurationManager.isEntitlementEnabled()
        if (entitlementEnabled) {
            patterns.add(UrlPatterns.ENTITLEMENT_LOGIN)
            patterns.add(UrlPatterns.ENTITLEMENT_LOGOUT)
            val oAuthEnabled = kioskConfigurationManager.isOAuthEnabled()
            if (oAuthEnabled) {
                patterns.add(UrlPatterns.ENTITLEMENT_OAUTH_LOGIN)
                patterns.add(UrlPatterns.ENTITLEMENT_OAUTH_CONSUMED)
            }
        }
        return patterns
    }

    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
        // Runs on the main dispatcher because the branches navigate and start activities.
        return withContext(dispatcherProvider.main) {
            val actionUri = actionUrl.actionUri
            val actionUrlString = actionUri.toString()
            // Patterns are checked in order against the full URL string, and the first full match
            // picks the branch.
            when {
                UrlPatterns.ENTITLEMENT_LOGIN.matcher(actionUrlString).matches() -> {
                    handleEntitlementLogin(actionUri)
                }

                UrlPatterns.ENTITLEMENT_LOGOUT.matcher(actionUrlString).matches() -> {
                    handleEntitlementLogout(actionUri)
                }

                UrlPatterns.ENTITLEMENT_OAUTH_LOGIN.matcher(actionUrlString).matches() -> {
                    openEntitlementLoginPage(actionUrl)
                }

                // Consumed without any further action
                UrlPatterns.ENTITLEMENT_OAUTH_CONSUMED.matcher(actionUrlString).matches() -> {
                    true
                }

                else -> {
                    // false reports that this handler did not handle the URL.
                    false
                }
            }
        }
    }

    /**
     * Supplies the `logger` used throughout the class.
     */
    companion object : KLogging()
}

/*
 * Tests MainActivity's entitlement handler and the login shown at start or on logout, with the
 * harness server answering the manager's entitlement requests through otherAnswer. startedApp
 * waits for home and then applies the test's app config. Handlers run through offMain, because
 * they switch to the main thread, and return whether they handled the URL. pageAccount asks the
 * shown page's account interface and waits for its callback, so a test can check that the page
 * follows the login state.
 */
package com.raltalor.purple.android

import android.content.Intent
import android.net.Uri
import com.raltalor.purple.android.AppHarness.destination
import com.raltalor.purple.android.AppHarness.offMain
import com.raltalor.purple.android.AppHarness.pageWebView
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.EntitlementConfig
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.ui.web.PurpleWebView
import com.raltalor.purple.android.ui.web.account.AccountJavaScriptInterface
import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface
import com.raltalor.purple.android.ui.web.lastCallback
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Entitlement URLs and the login shown again on logout, handled by MainActivity's entitlement
 * handler as the app wires it.
 */
class EntitlementActionUrlHandlerTest : AppHarnessTest() {

    private val app = RuntimeEnvironment.getApplication() as PurpleApplication

    private fun startedApp(config: AppConfig): MainActivity {
        // The plain status, so the start reaches home without a login.
        val activity = AppHarness.start(MockResponse().setBody(AppHarness.STATUS_OK))
        AppHarness.idleUntil { activity.destination() == R.id.home }
        // The test's config replaces the one from the status after the start, so it cannot change
        // the start itself.
        app.configProvider.get().updateAppConfig(config)
        return activity
    }

    /**
     * Returns the handler's Boolean.
     */
    private fun MainActivity.handle(url: String) = offMain { entitlementActionUrlHandler.handleActionUrl(url.toActionUrl()) }

    /** The answer of the shown page's `_account.getAccount`. */
    private fun MainActivity.pageAccount(): String {
        // The page of the current WebFragment destination.
        val page = pageWebView()
        (shadowOf(page).getJavascriptInterface("_account") as AccountJavaScriptInterface).getAccount("account")
        // Waits until the page has been sent the callback for the "account" request.
        AppHarness.idleUntil { shadowOf(page).lastEvaluatedJavascript.orEmpty().contains("_purpleCallback(\"account\"") }
        // Element 2 of the last callback is the account text.
        return lastCallback(page)[2].toString()
    }

    @Test
    fun theOAuthLoginUrlOpensTheEntitlementLoginPageInTheBrowser() {
        val activity = startedApp(AppConfig(entitlementConfig = EntitlementConfig(mode = "oauth")))

        // The success URL is passed URL encoded as the success_url query parameter.
        assertTrue(activity.handle("purple://entitlement/oauth/login?success_url=purple%3A%2F%2Fapp%2Flibrary%2Fopen"))
        // The login page opens outside the app, as a VIEW intent.
        val page = AppHarness.startedIntent(activity, Intent.ACTION_VIEW).data!!

        // The query is cleared so only the page's address on the harness host is compared.
        assertEquals("http://127.0.0.1:18473/entitlement/oauth/login", page.buildUpon().clearQuery().build().toString())
        // The success_url comes back as the page's successURL parameter, decoded.
        assertEquals("purple://app/library/open", page.getQueryParameter("successURL"))
        // The consumed URL is handled too.
        assertTrue(activity.handle("purple://entitlement/oauth/consumed"))
    }

    @Test
    fun aLoginUrlLogsInWithTheHandedOverTokenAndTheLogoutUrlLogsOut() {
        // Only verifyLogin with accessToken token-1 gets an answer, which gives token-2; every
        // other request answers 404.
        AppHarness.otherAnswer = { request ->
            val url = request.requestUrl!!
            if (url.encodedPath == "/v3/entitlement/verifyLogin" && url.queryParameter("accessToken") == "token-1") {
                MockResponse().setBody("""{"accessToken":"token-2","roles":["reader"]}""")
            } else null
        }
        val activity = startedApp(AppConfig())
        val entitlement = activity.entitlementManager

        // no refresh token handed over
        assertTrue(activity.handle("purple://entitlement/login?token=token-1&roles=reader&login_name=ann&success_url=${Uri.encode("purple://app/library/open")}"))
        // The login is done by the time the handler returns.
        assertEquals(LoginState.LOGGED_IN, entitlement.getLoginStateFlow().value)
        // The access token is the one verifyLogin gave back, and the login name comes from
        // login_name.
        assertEquals(listOf("token-2", "ann"), listOf(entitlement.accessToken, entitlement.loginName))
        assertEquals(listOf("reader"), entitlement.roles)
        // The success_url then navigates to the library.
        AppHarness.idleUntil { activity.destination() == R.id.library }
        // the page's account follows the login
        assertEquals("""{"loggedIn":true}""", activity.pageAccount())

        // the manager answers the logout with 404: the local login is reset all the same
        assertTrue(activity.handle("purple://entitlement/logout?success_url=${Uri.encode("purple://app/home/open")}"))
        // With otherAnswer giving null, the logout request gets a 404.
        assertFalse(entitlement.isLoggedIn())
        assertEquals(LoginState.LOGGED_OUT, entitlement.getLoginStateFlow().value)
        // The logout's success_url leads back home.
        AppHarness.idleUntil { activity.destination() == R.id.home }
        assertEquals("""{"loggedIn":false}""", activity.pageAccount())
    }

    @Test
    fun anOAuthLoginAtAppStartEndsLoggedIn() {
        // verifyLogin answers with token-1; everything else answers 404.
        AppHarness.otherAnswer = { request ->
            if (request.requestUrl!!.encodedPath == "/v3/entitlement/verifyLogin") MockResponse().setBody("""{"accessToken":"token-1"}""") else null
        }
        // The status config puts entitlement in oauth mode, so the start shows the login.
        AppHarness.statusAnswer = MockResponse().setBody("""{"resourcesLastModified":0,"entitlement":{"mode":"oauth"}}""")
        // Built directly so the controller can deliver a new intent later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        AppHarness.idleUntil { activity.destination() == R.id.entitlementLogin }

        // the login page logs in through the browser, which hands the login back to the app
        val login = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        // The login page's web view, reached as the nav host's primary fragment.
        val webView = login.requireView().findViewById<PurpleWebView>(R.id.webView)
        (shadowOf(webView).getJavascriptInterface("_entitlement") as EntitlementJavaScriptInterface).login("cb", null)
        // Waits for the browser intent, which the login opened.
        AppHarness.startedIntent(activity, Intent.ACTION_VIEW)
        val handBack = "purple://entitlement/login?token=token-1&roles=reader&success_url=${Uri.encode("purple://app/library/open")}"
        // The login comes back as a VIEW intent delivered to the running activity.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(handBack)))

        // Waits until the start has reached home and the login fragment has been removed.
        AppHarness.idleUntil { activity.destination() == R.id.home && !login.isAdded }
        assertEquals(LoginState.LOGGED_IN, activity.entitlementManager.getLoginStateFlow().value)
    }

    @Test
    fun aLoggedOutStateChangeShowsTheLoginScreenWhenLoginIsAutomatic() {
        // The automaticLogin setting is what brings the login screen back on logout.
        val activity = startedApp(AppConfig(settings = mapOf("automaticLogin" to "true")))

        // Resetting the login state makes it logged out.
        activity.entitlementManager.resetLoginState()

        AppHarness.idleUntil { activity.destination() == R.id.entitlementLogin }
        // The login destination is given the mode as its loginMode argument.
        val mode = activity.navController.currentBackStackEntry?.arguments?.getSerializable("loginMode")
        assertEquals(LoginMode.APP_START_LOGIN, mode)
    }
}

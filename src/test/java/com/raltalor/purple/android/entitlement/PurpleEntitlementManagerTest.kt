/*
 * Exercises PurpleEntitlementManager against a MockWebServer: password login, token verification
 * and refresh, OAuth login finished by an action URL, and logout. The manager is built in setUp
 * over CoreGraph's Retrofit and preferences. The graph's HTTP client gets an interceptor that
 * reads the manager through a Provider, so requests made after login carry its access token.
 * Tokens, username and roles are checked through the preferences and the manager, and login state
 * through getLoginStateFlow. The TrackingManager object records user attribute flags in
 * userProperties so that HAS_ENTITLEMENT_LOGIN can be asserted.
 */
package com.raltalor.purple.android.entitlement

import android.app.Application
import androidx.activity.ComponentActivity
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.actionurls.ActionUrlMapper
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.tracking.TrackingService
import actions.ActionEvent
import app.tracking.events.TrackableEvent
import purchases.PurchaseEvent
import com.raltalor.purple.android.ui.errors.PreviewAppErrorReporter
import dispatchers.DefaultDispatcherProvider
import javax.inject.Provider
import kioskconfig.KioskConfigurationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.net.Uri
import android.os.Looper
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.EntitlementConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class PurpleEntitlementManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Filled only by setUpAttributeFlag calls on the tracking object below; all other tracking
     * calls are ignored.
     */
    private val userProperties = mutableMapOf<String, Boolean>()
    private lateinit var graph: CoreGraph
    private lateinit var manager: PurpleEntitlementManager
    private lateinit var actionUrlManager: PurpleActionUrlManager

    @Before
    fun setUp() {
        server.start()
        // the OkHttpClient <-> entitlement interceptor cycle of AppComponents, closed by a provider
        graph = CoreGraph(app, server.url("/"), EntitlementAuthorizationHeaderInterceptor(Provider { manager }))
        val tracking = object : TrackingManager {
            override suspend fun init() {}
            override val hasTrackingServices = false
            override fun getTrackingServices(): List<TrackingService> = emptyList()
            override fun setUserAttribute(key: String, value: String) {}
            override fun setUserAttributeFlag(key: String, value: Boolean) {
                userProperties[key] = value
            }
            override fun removeUserAttribute(key: String) {}
            override fun trackViewEvent(viewEvent: TrackableEvent) {}
            override fun trackActionEvent(actionEvent: ActionEvent) {}
            override fun trackPurchaseEvent(purchaseEvent: PurchaseEvent) {}
        }
        actionUrlManager = PurpleActionUrlManager(
            app,
            ActionUrlMapper(graph.resourcesManager, PreviewAppErrorReporter(), DefaultDispatcherProvider()),
            CoroutineScope(SupervisorJob())
        )
        // Assigned after the graph. The interceptor's Provider is only read when a request passes
        // through it, and by then manager is set.
        manager = PurpleEntitlementManagerFactory.newInstance(
            KioskConfigurationManager(app, graph.runtimeConfig),
            graph.appPreferences,
            graph.retrofit,
            graph.retrofit.create(EntitlementApi::class.java),
            tracking,
            PurpleUserManagerFactory.newInstance(graph.appPreferences),
            graph.metadataManager,
            graph.requestUrlBuilder,
            actionUrlManager
        )
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Reads a stored string preference; it is null when absent or cleared.
     */
    private fun pref(key: String) = graph.appPreferences.getString(key, null)

    /**
     * Queues a login answer carrying tokens a1 and r1 and the subscriber role, then logs in. The
     * login request stays on the server's queue for the test to take.
     */
    private fun login() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"accessToken":"a1","refreshToken":"r1","roles":["ROLE_SUBSCRIBER"]}"""))
        manager.login("reader", "secret")
    }

    @Test
    fun loginStoresTokensAndRolesAndLaterRequestsCarryTheToken() = runBlocking {
        login()

        val request = server.takeRequest()
        assertEquals("/v3/entitlement/login", request.requestUrl!!.encodedPath)
        // The credentials travel form-encoded in the request body.
        assertEquals("username=reader&password=secret", request.body.readUtf8())
        // The login request itself carries no Authorization header, since no token exists yet.
        assertNull(request.getHeader("Authorization"))
        assertEquals("a1", pref("PREF_ENTITLEMENT_ACCESS_TOKEN"))
        assertEquals("r1", pref("PREF_ENTITLEMENT_REFRESH_TOKEN"))
        assertEquals("reader", pref("PREF_ENTITLEMENT_USERNAME"))
        assertEquals(listOf("ROLE_SUBSCRIBER"), manager.roles)
        assertEquals(LoginState.LOGGED_IN, manager.getLoginStateFlow().value)
        assertEquals(true, userProperties["HAS_ENTITLEMENT_LOGIN"])

        // The verify answer carries a2 both as a header and as accessToken in the body. Afterwards
        // the manager's access token is a2.
        server.enqueue(MockResponse().setHeader("Authorization", "Token a2")
            .setBody("""{"accessToken":"a2","roles":["ROLE_SUBSCRIBER"]}"""))
        manager.verifyLogin()
        // The verify request was sent with the login token a1, prefixed with "Token ".
        assertEquals("Token a1", server.takeRequest().getHeader("Authorization"))
        assertEquals("a2", manager.accessToken)
    }

    @Test
    fun forbiddenAtRefreshMarksTheCredentialsInvalid() = runBlocking {
        login()
        // A 403 on the refresh call reaches the caller as Retrofit's HttpException. It leaves the
        // state at logged in with invalid credentials rather than logged out.
        server.enqueue(MockResponse().setResponseCode(403))

        try {
            manager.refreshAccessToken()
            fail()
        } catch (e: HttpException) {
            assertEquals(403, e.code())
        }

        assertEquals(LoginState.LOGGED_IN_INVALID_CREDENTIALS, manager.getLoginStateFlow().value)
    }

    @Test
    fun forbiddenAtVerifyRefreshesTheTokenOnceAndVerifiesAgain() = runBlocking {
        login()
        (server.dispatcher as QueueDispatcher).setFailFast(true)
        // The sequence is: verify fails with 403, refresh succeeds with a2 and r2, and the second
        // verify fails with 403 again. After that the manager gives up and throws
        // EntitlementApiError.
        server.enqueue(MockResponse().setResponseCode(403))
        server.enqueue(MockResponse().setBody("""{"accessToken":"a2","refreshToken":"r2"}"""))
        server.enqueue(MockResponse().setResponseCode(403))

        try {
            manager.verifyLogin()
            fail()
        } catch (e: EntitlementApiError) {
        }

        // requestCount also includes the login request, so all four requests are drained in the
        // order they arrived.
        val paths = List(server.requestCount) { server.takeRequest().requestUrl!! }
        assertEquals(
            listOf("/v3/entitlement/login", "/v3/entitlement/verifyLogin", "/entitlement/oauth/refresh", "/v3/entitlement/verifyLogin"),
            paths.map { it.encodedPath }
        )
        // The second verify passes the refreshed token a2 as the accessToken query parameter.
        assertEquals("a2", paths.last().queryParameter("accessToken"))
        assertEquals(LoginState.LOGGED_IN_INVALID_CREDENTIALS, manager.getLoginStateFlow().value)
    }

    @Test
    fun anOAuthLoginAnsweredWithAnErrorCodeFailsAndIsLoggedOut() {
        // Switching the entitlement mode to oauth makes loginWithOAuth the path under test.
        graph.runtimeConfig.updateAppConfig(AppConfig(entitlementConfig = EntitlementConfig(mode = "oauth")))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Runs on the main dispatcher, which Robolectric advances only when the main looper is
        // idled.
        val login = CoroutineScope(Dispatchers.Main).async { manager.loginWithOAuth(activity) }
        shadowOf(Looper.getMainLooper()).idle()
        // The login is now suspended, waiting for the finish action URL.
        assertEquals(LoginState.LOGGING_IN, manager.getLoginStateFlow().value)

        // An errorCode in the finish URL makes the waiting login fail.
        runBlocking { actionUrlManager.handleActionUrl(ActionUrl(Uri.parse("purple://entitlement/oauth/finish?errorCode=2"), emptyMap())) }
        // Idling again lets the suspended login resume and finish with its exception.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(login.getCompletionExceptionOrNull() is EntitlementLoginFailedException)
        assertEquals(LoginState.LOGGED_OUT, manager.getLoginStateFlow().value)
    }

    @Test
    fun logoutClearsTheLogin() = runBlocking {
        login()
        server.takeRequest()
        server.enqueue(MockResponse())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        // Logout is expected to return the Initial result.
        assertTrue(manager.logout(activity) is EntitlementResult.Initial)

        val request = server.takeRequest()
        assertEquals("/v2/entitlement/logout", request.requestUrl!!.encodedPath)
        // The body carries r1, the refresh token from login, in the accessToken form field.
        assertEquals("accessToken=r1", request.body.readUtf8())
        assertNull(pref("PREF_ENTITLEMENT_ACCESS_TOKEN"))
        assertNull(pref("PREF_ENTITLEMENT_REFRESH_TOKEN"))
        // After logout the roles fall back to ROLE_ANONYMOUS.
        assertEquals(listOf("ROLE_ANONYMOUS"), manager.roles)
        assertEquals(LoginState.LOGGED_OUT, manager.getLoginStateFlow().value)
        assertEquals(false, userProperties["HAS_ENTITLEMENT_LOGIN"])
    }
}

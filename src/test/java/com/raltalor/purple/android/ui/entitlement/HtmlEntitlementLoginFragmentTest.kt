/*
 * Runs the HTML login screen inside a real NavHostFragment and a WebTestGraph backed by a mock
 * server, following an app-start login from the page's JavaScript bridge to the navigation that
 * ends it. The entitlement manager is built from the graph's retrofit, preferences, request URL
 * builder and action URL manager, with a tracking manager that does nothing and a kiosk manager
 * that only counts sync calls. The test injects the fragment by hand and navigates to it from a
 * splash destination that the navigation pops. It then checks which page the web view loaded,
 * queues a token reply and calls the bridge's login, and waits until an action URL is recorded.
 */
package com.raltalor.purple.android.ui.entitlement

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.entitlement.EntitlementApi
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.entitlement.PurpleEntitlementManagerFactory
import com.raltalor.purple.android.entitlement.PurpleUserManagerFactory
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.ui.splash.AppStatusErrorDialogFragment
import com.raltalor.purple.android.ui.splash.UpdateDialogFragment
import com.raltalor.purple.android.ui.web.PurpleWebView
import com.raltalor.purple.android.ui.web.WebFragment
import com.raltalor.purple.android.ui.web.WebHostActivity
import com.raltalor.purple.android.ui.web.WebTestGraph
import com.raltalor.purple.android.ui.web.idleUntil
import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface
import com.raltalor.purple.android.ui.web.unused
import dagger.internal.Provider
import issues.Issue
import kioskconfig.KioskConfigurationManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HtmlEntitlementLoginFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started at construction because the graph built on the next line is given the running
     * server.
     */
    private val server = MockWebServer().apply { start() }
    private val graph = WebTestGraph(app, server)
    private val core = graph.catalog.core
    private val kioskConfig = KioskConfigurationManager(app, core.runtimeConfig)
    /**
     * A tracking manager that reports no services and ignores every call.
     */
    private val tracking = object : com.raltalor.purple.android.tracking.TrackingManager {
        override suspend fun init() = Unit
        override val hasTrackingServices = false
        override fun getTrackingServices() = emptyList<com.raltalor.purple.android.tracking.TrackingService>()
        override fun setUserAttribute(key: String, value: String) = Unit
        override fun setUserAttributeFlag(key: String, value: Boolean) = Unit
        override fun removeUserAttribute(key: String) = Unit
        override fun trackViewEvent(viewEvent: app.tracking.events.TrackableEvent) = Unit
        override fun trackActionEvent(actionEvent: actions.ActionEvent) = Unit
        override fun trackPurchaseEvent(purchaseEvent: purchases.PurchaseEvent) = Unit
    }
    private val entitlement: EntitlementManager = PurpleEntitlementManagerFactory.newInstance(
        kioskConfig, core.appPreferences, core.retrofit, core.retrofit.create(EntitlementApi::class.java),
        tracking, PurpleUserManagerFactory.newInstance(core.appPreferences), core.metadataManager,
        core.requestUrlBuilder, graph.actionUrlManager
    )
    /**
     * Counts KioskManager.sync calls; a successful login is expected to trigger exactly one.
     */
    private var syncs = 0
    private val kioskManager = object : KioskManager {
        override suspend fun deleteIssue(issue: Issue, silent: Boolean) = Unit
        override fun onCreate() = Unit
        override suspend fun clearIssues() = Unit
        override fun sync() {
            syncs++
        }
    }

    @After
    fun tearDown() {
        graph.catalog.database.close()
        server.shutdown()
    }


    @Test
    fun pageLoginAtAppStartClosesTheScreenAndGoesOnToHome() {
        graph.entitlementManager = entitlement
        val controller = Robolectric.buildActivity(WebHostActivity::class.java)
        // Only the login fragment is injected; the splash's plain Fragment passes through
        // untouched.
        controller.get().purpleActivityComponent = com.raltalor.purple.android.ui.HostActivity.component { htmlEntitlementLoginFragment ->
            if (htmlEntitlementLoginFragment is HtmlEntitlementLoginFragment) {
                EntitlementLoginInjector.injectActionUrlManager(htmlEntitlementLoginFragment, graph.actionUrlManager)
                EntitlementLoginInjector.injectAppMenuManager(htmlEntitlementLoginFragment, graph.appMenuManager)
                EntitlementLoginInjector.injectPurpleKioskContext(htmlEntitlementLoginFragment, graph.kioskContext)
                // The view model factory comes from the assisted factory over a Factory whose
                // providers return this test's kiosk config, kiosk manager and entitlement
                // manager.
                EntitlementLoginInjector.injectViewModelFactory(
                    htmlEntitlementLoginFragment,
                    EntitlementLoginViewModelFactory_Impl.createFactoryProvider(
                        EntitlementLoginViewModel_Factory.create(Provider { kioskConfig }, Provider { kioskManager }, Provider { entitlement })
                    ).get()
                )
                EntitlementLoginInjector.injectPurpleWebViewContext(htmlEntitlementLoginFragment, graph.webViewContext)
                htmlEntitlementLoginFragment.trackingManager = unused()
            }
        }
        val activity = controller.setup().get()
        val host = NavHostFragment()
        // commitNow plus primary navigation makes the host's navController usable on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        val fragments = nav.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // A two-destination graph: the splash as a plain Fragment, and the login screen, both
        // driven by the fragment navigator.
        nav.graph = NavGraph(nav.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(FragmentNavigator.Destination(fragments).apply { id = R.id.splash; setClassName(Fragment::class.java.name) })
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = R.id.entitlementLogin; setClassName(HtmlEntitlementLoginFragment::class.java.name)
            })
            setStartDestination(R.id.splash)
        }
        // as the app's graph goes there from the splash: popping it
        nav.navigate(R.id.entitlementLogin, HtmlEntitlementLoginFragmentArgs(LoginMode.APP_START_LOGIN).toBundle(), NavOptions.Builder().setPopUpTo(R.id.splash, true).build())
        // Runs the navigation's fragment transaction so the login fragment and its web view exist.
        shadowOf(Looper.getMainLooper()).idle()

        // The host's primary navigation fragment is the fragment of the current destination.
        val login = host.childFragmentManager.primaryNavigationFragment as HtmlEntitlementLoginFragment
        val webView = login.requireView().findViewById<PurpleWebView>(R.id.webView)
        // The shadow records the last URL the web view was asked to load.
        assertEquals("resource://dynamic/login.html", shadowOf(webView).lastLoadedUrl)

        // Queued for the login request: an access token, a refresh token and one role.
        server.enqueue(MockResponse().setBody("""{"accessToken":"a1","refreshToken":"r1","roles":["ROLE_SUBSCRIBER"]}"""))
        // The page reaches this bridge under the name "_entitlement".
        val bridge = shadowOf(webView).getJavascriptInterface("_entitlement") as EntitlementJavaScriptInterface
        // Calls login as the page would, with the callback id "cb1" and the credentials as JSON.
        bridge.login("cb1", """{"username":"reader","password":"secret"}""")

        // The login reply is handled asynchronously, so the main looper is idled until an action
        // URL has been recorded.
        idleUntil { graph.actionUrls.isNotEmpty() }
        // The splash was popped on the way in and the login screen closed itself, so the back
        // stack is empty.
        assertEquals(null, nav.currentDestination)
        assertEquals(listOf("purple://app/home/open"), graph.actionUrls)
        assertEquals(1, syncs)
        // The one request the server received was the login call.
        assertEquals("/v3/entitlement/login", server.takeRequest().requestUrl!!.encodedPath)
    }
}

/*
 * Opens the onboarding fragment inside a Robolectric activity on a navigation graph built in code,
 * then closes it through its JavaScript bridge and checks what the close caused. Every dependency
 * the fragment needs is handed over by the activity component, and all of them come from one
 * WebTestGraph that talks to a MockWebServer. One onboarding manager is shared by the view model
 * factory, the fragment and the assertions, so the state the test reads is the state the fragment
 * changed. After the close, the test checks four things: the action URL that was emitted, the
 * empty back stack, the finished onboarding and the activity view model's initialization flag.
 */
package com.raltalor.purple.android.ui.onboarding

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.presenter.di.ViewModelFactory
import com.raltalor.purple.android.MainActivityViewModel
import com.raltalor.purple.android.R
import com.raltalor.purple.android.config.KeyValueLookup
import com.raltalor.purple.android.ui.web.PurpleWebView
import com.raltalor.purple.android.ui.web.WebHostActivity
import com.raltalor.purple.android.ui.web.WebTestGraph
import com.raltalor.purple.android.ui.web.idleUntil
import com.raltalor.purple.android.ui.web.unused
import kioskconfig.KioskConfigurationManager
import metadata.MetadataManagerImpl
import okhttp3.mockwebserver.MockWebServer
import onboarding.HtmlOnboardingFragmentViewModelFactory
import onboarding.OnboardingArgs
import onboarding.OnboardingInjector
import onboarding.OnboardingJavascriptInterface
import onboarding.PurpleOnboardingManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HtmlOnboardingFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server starts while the instance is built because WebTestGraph is handed the server on
     * the next line; JUnit creates a new instance for each test, so every test gets its own server
     * and graph.
     */
    private val server = MockWebServer().apply { start() }
    private val graph = WebTestGraph(app, server)
    private val core = graph.catalog.core
    /**
     * The lookup answers "true" only for the key onboardingEnabled and null for every other key,
     * so onboarding is due before the close and shouldShowOnboarding first returns true.
     */
    private val onboardingManager = PurpleOnboardingManager(
        core.runtimeConfig, object : KeyValueLookup { override fun lookup(key: String) = "true".takeIf { key == "onboardingEnabled" } },
        core.appPreferences
    )

    @After
    fun tearDown() {
        // The graph's database and the server belong to this instance and are released after every
        // test.
        graph.catalog.database.close()
        server.shutdown()
    }


    @Test
    fun closingTheOnboardingAtAppStartCompletesItAndOpensHome() {
        val controller = Robolectric.buildActivity(WebHostActivity::class.java)
        // The component is set before setup() creates the activity. The lambda is given each
        // object to inject and fills in only HtmlOnboardingFragment instances; anything else
        // passes through untouched.
        controller.get().purpleActivityComponent = com.raltalor.purple.android.ui.HostActivity.component { htmlOnboardingFragment ->
            if (htmlOnboardingFragment is HtmlOnboardingFragment) {
                htmlOnboardingFragment.trackingManager = unused()
                OnboardingInjector.injectKioskContext(htmlOnboardingFragment, graph.kioskContext)
                OnboardingInjector.injectActionUrlManager(htmlOnboardingFragment, graph.actionUrlManager)
                OnboardingInjector.injectMetadataManager(htmlOnboardingFragment, MetadataManagerImpl())
                // The factory's lambdas return the same runtime config and the same
                // onboardingManager that the assertions read, so the view model shares their
                // state.
                OnboardingInjector.injectViewModelFactory(
                    htmlOnboardingFragment,
                    ViewModelFactory(HtmlOnboardingFragmentViewModelFactory.create({ core.runtimeConfig }, { onboardingManager }))
                )
                OnboardingInjector.injectPurpleWebViewContext(htmlOnboardingFragment, graph.webViewContext)
                OnboardingInjector.injectOnboardingManager(htmlOnboardingFragment, onboardingManager)
                OnboardingInjector.injectEntitlementManager(htmlOnboardingFragment, graph.entitlementManager)
                OnboardingInjector.injectKioskConfig(htmlOnboardingFragment, KioskConfigurationManager(app, core.runtimeConfig))
            }
        }
        val activity = controller.setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so host.navController is available on the
        // next line; making it the primary navigation fragment lets
        // childFragmentManager.primaryNavigationFragment find the shown destination later.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        val fragments = nav.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // The graph has only two destinations: a plain Fragment as the splash start and the
        // onboarding fragment.
        nav.graph = NavGraph(nav.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(FragmentNavigator.Destination(fragments).apply { id = R.id.splash; setClassName(Fragment::class.java.name) })
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = R.id.onboarding; setClassName(HtmlOnboardingFragment::class.java.name)
            })
            setStartDestination(R.id.splash)
        }
        assertTrue(onboardingManager.shouldShowOnboarding())
        // as the app's graph goes there from the splash: popping it
        nav.navigate(R.id.onboarding, OnboardingArgs(isManual = false).toBundle(), NavOptions.Builder().setPopUpTo(R.id.splash, true).build())
        // Running the main looper carries out the navigation transaction and creates the
        // fragment's view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val onboarding = host.childFragmentManager.primaryNavigationFragment as HtmlOnboardingFragment
        val webView = onboarding.requireView().findViewById<PurpleWebView>(R.id.webView)
        // The Robolectric WebView shadow keeps the JavaScript interfaces registered on the view by
        // name, so the object the page would reach as "_onboarding" can be called directly.
        val bridge = shadowOf(webView).getJavascriptInterface("_onboarding") as OnboardingJavascriptInterface
        bridge.closeOnboarding(false)

        // The close ends by reporting an action URL, so the test polls until one is recorded
        // rather than idling a fixed number of times.
        idleUntil { graph.actionUrls.isNotEmpty() }
        // Exactly one URL is expected, the home open action.
        assertEquals(listOf("purple://app/home/open"), graph.actionUrls)
        // A null destination shows that the onboarding entry popped itself and that nothing is
        // left on the back stack.
        assertEquals(null, nav.currentDestination)
        assertFalse(onboardingManager.shouldShowOnboarding())
        // The activity-scoped MainActivityViewModel must report itself initialized once onboarding
        // at app start has finished.
        assertTrue(ViewModelProvider(activity)[MainActivityViewModel::class.java].isInitialized.value)
    }
}

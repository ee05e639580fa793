package com.raltalor.purple.android.ui.menu

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.presenter.di.ViewModelFactory
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.R
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlMapper
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager
import com.raltalor.purple.android.entitlement.PurpleUserManager
import com.raltalor.purple.android.menu.PurpleAppMenuManagerFactory
import com.raltalor.purple.android.ui.HostActivity
import com.raltalor.purple.android.ui.errors.PreviewAppErrorReporter
import dispatchers.DefaultDispatcherProvider
import java.time.Duration
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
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
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.transform.RegistryMatcher
import org.simpleframework.xml.core.Persister

@RunWith(RobolectricTestRunner::class)
class AppMenuFragmentTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val graph = CoreGraph(app, server.url("/"))
    // Made after the resources are installed, like the app's graph after startup.
    private val actionUrlManager by lazy {
        PurpleActionUrlManager(
        app, ActionUrlMapper(graph.resourcesManager, PreviewAppErrorReporter(), DefaultDispatcherProvider()),
        CoroutineScope(SupervisorJob())
        )
    }
    /**
     * Roles live in the graph's preferences, so setRoles below is what the menu manager sees.
     */
    private val roles = PurpleUserManager(graph.appPreferences)
    private val menuManager by lazy {
        PurpleAppMenuManagerFactory.newInstance(
            app, graph.resourcesManager, actionUrlManager, roles,
            Persister(AnnotationStrategy(), RegistryMatcher()), // AppModule.provideSerializer
            PreviewAppErrorReporter(), DefaultDispatcherProvider()
        )
    }

    /** Handles the app's purple:// URLs and records them. */
    private val handled = mutableListOf<ActionUrl>()
    private val appHandler = object : ActionUrlHandler {
        // Matches every app URL, so any entry the menu opens in the app ends up in handled.
        override val supportedActionUrls = MutableStateFlow(listOf(Pattern.compile("purple://app/.*")))
        override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean = handled.add(actionUrl)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Twenty rounds of advancing the main looper 100 ms and sleeping 20 ms give background work
     * time to post its results back to the main thread.
     */
    private fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    @Test
    fun showsTheDynamicMenuForTheUsersRolesAndOpensAnEntry() {
        runBlocking {
            // Installs resources at version 7 with four entries: home for everyone, premium for
            // subscribers only, library for reader or subscriber with an added German title, and
            // an https entry with no access rule.
            graph.installResources(server, 7, "default/app_menu.xml" to """
                <appMenu>
                  <navigation type="app_menu">
                    <node targetUrl="purple://app/home/open" access="permitAll"><title>Home</title></node>
                    <node targetUrl="purple://app/premium/open" access="hasRole('subscriber')"><title>Premium</title></node>
                    <node targetUrl="purple://app/library/open" access="hasAnyRole('reader, subscriber')"><title lang="de">Bibliothek</title><title>Library</title></node>
                    <node targetUrl="https://127.0.0.1/unsupported"><title>Elsewhere</title></node>
                  </navigation>
                </appMenu>""".trimIndent())
        }
        // With only "reader", premium is denied and library allowed.
        roles.setRoles(listOf("reader"))
        // Registered before the fragment is created, so the menu already sees the supported
        // patterns.
        actionUrlManager.addActionUrlHandler(appHandler)
        val controller = Robolectric.buildActivity(HostActivity::class.java)
        controller.get().purpleActivityComponent = HostActivity.component { target ->
            (target as? AppMenuFragment)?.let { fragment ->
                AppMenuInjector.injectAppMenuManager(fragment, menuManager)
                AppMenuInjector.injectResourcesManager(fragment, graph.resourcesManager)
                AppMenuInjector.injectActionUrlManager(fragment, actionUrlManager)
                // The factory always builds the view model on the same menu manager the fragment
                // was injected with.
                AppMenuInjector.injectViewModelFactory(fragment, ViewModelFactory { AppMenuFragmentViewModel(menuManager) })
            }
        }
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AppMenuFragment()).commitNow()
        idle()

        val list = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)
        // mapNotNull skips rows that have no item text view.
        val labels = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.appMenuItemText)?.text?.toString()
        }
        // Library shows its untagged title under the test locale, and Settings comes from the menu
        // itself, not from the XML. The https entry has no access rule, which hasAccess allows,
        // yet it is not listed, so the test expects it to be dropped because of its URL.
        assertEquals(listOf("Home", "Library", "Settings"), labels)

        val library = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.appMenuItemText)?.text == "Library" }
        library.performClick()
        idle()

        // Exactly one URL was handled: the library entry's.
        assertEquals("purple://app/library/open", handled.single().actionUri.toString())
        // Opening an entry also closes the menu through the host's close().
        assertTrue(activity.closed)
    }

    @Test
    fun accessRules() {
        with(menuManager) {
            // No rule and permitAll both allow a user with no roles.
            assertTrue(hasAccess(emptyList(), null))
            assertTrue(hasAccess(emptyList(), "permitAll"))
            // hasRole needs every listed role: A and B pass, A alone fails.
            assertTrue(hasAccess(listOf("A", "B"), "hasRole('A, B')"))
            assertFalse(hasAccess(listOf("A"), "hasRole('A, B')"))
            // hasAnyRole needs one listed role: B passes, C fails.
            assertTrue(hasAccess(listOf("B"), "hasAnyRole('A, B')"))
            assertFalse(hasAccess(listOf("C"), "hasAnyRole('A, B')"))
            // A bare list with no function name lets B through, as hasAnyRole would.
            assertTrue(hasAccess(listOf("B"), "A, B"))
        }
    }
}

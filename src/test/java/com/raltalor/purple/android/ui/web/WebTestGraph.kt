/*
 * Builds the web layer's dependencies for Robolectric tests on a CatalogGraph backed by a
 * MockWebServer. Recording fakes cover action URLs, menu navigation and entitlement state. Proxies
 * from `unused` fail loudly for any service a test must not reach. WebHostActivity hands a
 * test-supplied component to the fragments it hosts, and WebTestGraph gathers the fakes into one
 * PurpleWebViewContext created on first use. The request and looper helpers let a test call a
 * WebViewClient directly and wait for asynchronous work.
 */
package com.raltalor.purple.android.ui.web

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AppCompatActivity
import app.issuecontent.CatalogDownloadableIssueServiceFactory
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlMapper
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager
import com.raltalor.purple.android.catalog.CatalogGraph
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.config.KeyValueLookup
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginStateChangeReason
import com.raltalor.purple.android.entitlement.LoginStateChange
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.menu.AppMenu
import com.raltalor.purple.android.menu.AppMenuEntry
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.menu.MenuStatus
import com.raltalor.purple.android.ui.errors.PreviewAppErrorReporter
import de.psdev.licensesdialog.model.Notice
import dispatchers.DefaultDispatcherProvider
import java.lang.reflect.Proxy
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import metadata.MetadataManagerImpl
import okhttp3.mockwebserver.MockWebServer
import persistence.PreferencesPersistentDataService
import storage.SettingsManager
import org.robolectric.Shadows.shadowOf

/** A service the test does not reach: any call fails. */
inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        error("not used: ${method.name}")
    } as T

/** Runs the main looper until [done] holds, for at most [timeoutMillis]. */
fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
    // Checked before each round, so a condition that never holds fails with "timed out" instead of
    // hanging the test run.
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // Runs posted main-looper work, then sleeps briefly so work on other threads can progress
        // before the condition is checked again.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * A fixed GET request with no headers, gesture or redirect. mainFrame defaults to false, the
 * subresource case; link navigation passes true.
 */
fun webRequest(url: String, mainFrame: Boolean = false) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** The activity side of the web screens: it hands out the activity component. */
class WebHostActivity : AppCompatActivity(), HasPurpleActivityComponent {
    /**
     * Must be assigned before anything reads it; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var purpleActivityComponent: AppComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before `super.onCreate` so the activity starts with the app theme rather than the
        // one the manifest gives it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

/**
 * The web layer wired as AppComponents wires it (one PurpleWebViewContext per activity) on a
 * MockWebServer catalog and manager; [actionUrls] records the action URLs the app's handlers took.
 */
class WebTestGraph(val application: Application, server: MockWebServer) {
    /**
     * Catalog, resources, account, purchase and code services all come from this graph, fed by the
     * given server.
     */
    val catalog = CatalogGraph(application, server)
    val actionUrls = mutableListOf<String>()
    val menuTargets = mutableListOf<String?>()
    /**
     * Public and mutable so a test can change the login state. isLoginRequired answers true only
     * while the state is LOGGING_IN.
     */
    val loginStates = MutableStateFlow(LoginState.LOGGED_OUT)
    /**
     * The change reason stays fixed at NONE for the whole test.
     */
    private val loginChanges = MutableStateFlow(LoginStateChange(LoginState.LOGGED_OUT, LoginStateChangeReason.NONE))

    /** What the web screens read of the entitlement: the login state and its changes. */
    var entitlementManager = Proxy.newProxyInstance(
        EntitlementManager::class.java.classLoader, arrayOf(EntitlementManager::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getLoginStateFlow" -> loginStates
            "getLoginStateChangeReasonFlow" -> loginChanges
            "isLoginRequired" -> loginStates.value == LoginState.LOGGING_IN
            else -> error("not used: ${method.name}")
        }
    } as EntitlementManager

    val actionUrlManager = PurpleActionUrlManager(
        application,
        ActionUrlMapper(catalog.core.resourcesManager, PreviewAppErrorReporter(), DefaultDispatcherProvider()),
        CoroutineScope(SupervisorJob())
    ).apply {
        addActionUrlHandler(object : ActionUrlHandler {
            override val supportedActionUrls = MutableStateFlow(listOf(Pattern.compile("purple://app/.+")))
            // List.add returns true here, so every matching URL counts as handled and is recorded
            // in order.
            override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean =
                actionUrls.add(actionUrl.actionUri.toString())
        })
    }

    /**
     * Menu state is static. navigateTo only records its target, null included, for the test to
     * compare.
     */
    val appMenuManager = object : AppMenuManager {
        override val menuFlow = MutableStateFlow(AppMenu())
        override val menuStatusFlow = MutableStateFlow(MenuStatus(hasCurrentIssue = false, isLoading = false))
        override val activeEntryFlow = MutableStateFlow<AppMenuEntry?>(null)
        // Every target reports a badge count of zero.
        override fun getBadgeCountForTargetUrl(targetUrl: String) = flowOf(0)
        override fun navigateTo(targetUrl: String?) {
            menuTargets += targetUrl
        }
    }

    /**
     * Opening content always answers false, and initialize does nothing.
     */
    val kioskContext = object : KioskContext(application) {
        override val notices = emptyList<Notice>()
        override val libraryVersions = emptyMap<String, String>()
        override suspend fun initialize() = Unit
        override suspend fun openContent(params: com.raltalor.purple.android.kiosk.OpenContentParams, optionalExtras: Bundle?) = false
    }

    /**
     * Settings are backed by the `app_settings` shared preferences; the consent platform below is
     * built from them.
     */
    private val settings = SettingsManager(
        application,
        PreferencesPersistentDataService(application.resources, application.getSharedPreferences("app_settings", Context.MODE_PRIVATE))
    )

    /**
     * Built lazily on first read, so services passed as `unused()` fail only if a screen actually
     * calls them. Repeated reads return the same context for the whole graph.
     */
    val webViewContext by lazy { PurpleWebViewContext(
        accountService = catalog.accountService,
        actionUrlManager = actionUrlManager,
        appResourcesManager = catalog.core.resourcesManager,
        bookmarkManager = unused(),
        connectivityService = catalog.core.connectivityService,
        consentManagementPlatform = ConsentManagementPlatformFactory(
            application, settings, object : KeyValueLookup { override fun lookup(key: String): String? = null }
        ).createConsentManagementPlatform(),
        dispatcherProvider = DefaultDispatcherProvider(),
        downloadableIssueService = CatalogDownloadableIssueServiceFactory.newInstance(catalog.repository, DefaultDispatcherProvider()),
        entitlementManager = entitlementManager,
        graphQLCatalogRepository = catalog.repository,
        issueCleanupManager = unused(),
        issueContentManager = unused(),
        kioskContext = kioskContext,
        kioskManager = unused(),
        kioskPurchasesManager = catalog.purchasesManager,
        metadataManager = MetadataManagerImpl(),
        subscriptionCodesManager = catalog.subscriptionCodesManager,
        trackingManager = unused(),
        appCoroutineScope = CoroutineScope(SupervisorJob())
    ) }
}

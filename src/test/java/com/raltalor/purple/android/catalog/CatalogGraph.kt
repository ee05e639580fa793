/*
 * Assembles a real catalog stack over MockWebServer: CoreGraph, kiosk configuration, Room
 * database, GraphQL API and repository, then issue content, billing, purchases and subscription
 * codes built on the repository. The dependency cycles are broken by deferring reads. The API and
 * repository get Provider lambdas, issueContent is lazy, and subscriptionCodesManager is lateinit
 * and set in the init block, which runs after every initializer above it. None of those providers
 * may be invoked while the constructor is still running, or the lateinit read throws. The
 * companion builds the GraphQL JSON bodies that tests enqueue on the server.
 */
package com.raltalor.purple.android.catalog

import account.AccountService
import android.app.Application
import android.content.Context
import app.issuecontent.DefaultIssueContentUrlBuilder
import app.issuecontent.IssueContentManagerFactory
import app.issuecontent.PackageBundleUrlResolver
import billing.StandInBillingService
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.account.AccountServiceImpl
import com.raltalor.purple.android.account.AccountStore
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.CatalogModule
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager
import com.raltalor.purple.android.kiosk.purchases.PurplePurchaseModule
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import com.raltalor.purple.android.tracking.TrackingManager
import dispatchers.DefaultDispatcherProvider
import javax.inject.Provider
import kioskconfig.KioskConfigurationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.mockwebserver.MockResponse
import purchases.BillingServiceFactory
import purchases.CatalogPurchasesManagerFactory
import purchases.CatalogSubscriptionCodesManagerFactory
import purchases.KioskPurchasesManagerFactory
import purchases.SubscriptionCodesManagerFactory
import okhttp3.mockwebserver.MockWebServer
import persistence.PreferencesPersistentDataService
import storage.SettingsManager
import java.lang.reflect.Proxy

/**
 * The catalog part of the app's graph (as AppComponents wires it) on a MockWebServer catalog.
 */
class CatalogGraph(val application: Application, server: MockWebServer) {
    /**
     * Core services point at the server's root URL.
     */
    val core = CoreGraph(application, server.url("/"))
    private val module = CatalogModule()
    private val purchaseModule = PurplePurchaseModule()
    val kioskConfig = KioskConfigurationManager(application, core.runtimeConfig)
    val database = module.provideCatalogDatabase(application)
    /**
     * A var that the proxy reads on every call, so a test can change the token or set it to null
     * after construction.
     */
    var accessToken: String? = "token-1"
    /** Only the access token is read by the catalog; the account follows a login state that stays logged out. */
    val entitlementManager = Proxy.newProxyInstance(
        EntitlementManager::class.java.classLoader, arrayOf(EntitlementManager::class.java),
    ) { _, method, _ ->
        when (method.name) {
            "getAccessToken" -> accessToken
            "getLoginStateFlow" -> MutableStateFlow(EntitlementManager.LoginState.LOGGED_OUT)
            else -> error("not used: ${method.name}")
        }
    } as EntitlementManager
    /**
     * Holds the last value set for each key through the tracking stub's setUserAttributeFlag.
     */
    val userProperties = mutableMapOf<String, Boolean>()
    /**
     * Does nothing except record user attribute flags, and reports no tracking services.
     */
    private val tracking = object : TrackingManager {
        override suspend fun init() = Unit
        override val hasTrackingServices = false
        override fun getTrackingServices() = emptyList<com.raltalor.purple.android.tracking.TrackingService>()
        override fun setUserAttribute(key: String, value: String) = Unit
        override fun setUserAttributeFlag(key: String, value: Boolean) {
            userProperties[key] = value
        }
        override fun removeUserAttribute(key: String) = Unit
        override fun trackViewEvent(viewEvent: app.tracking.events.TrackableEvent) = Unit
        override fun trackActionEvent(actionEvent: actions.ActionEvent) = Unit
        override fun trackPurchaseEvent(purchaseEvent: purchases.PurchaseEvent) = Unit
    }
    /**
     * Assigned in init; the Provider below reads it only when it is called.
     */
    lateinit var subscriptionCodesManager: SubscriptionCodesManager
    /**
     * Stores the account in core's app preferences and runs on its own supervisor scope.
     */
    val accountService: AccountService = AccountServiceImpl(AccountStore(core.appPreferences), entitlementManager, CoroutineScope(SupervisorJob()))
    /**
     * Both Provider lambdas read their property only when invoked, not now, which is why
     * subscriptionCodesManager can still be unset at this point.
     */
    val queries = module.provideCatalogGraphQlApi(
        application, kioskConfig, core.deviceIdManager, entitlementManager,
        Provider { subscriptionCodesManager }, Provider { accountService },
    )
    /**
     * GraphQL requests go to the server's /graphql path; issue content is reached through a
     * Provider because issueContent itself needs this repository.
     */
    val repository = module.provideGraphQLCatalogRepository(
        application, server.url("/graphql"), queries, core.okHttpClient, database, entitlementManager,
        Provider<IssueContentManager> { issueContent }, CoroutineScope(SupervisorJob()),
    )

    /** The issues' content on the device as the app wires it; the repository reads the issues' install states from it. */
    val issueContent: IssueContentManager by lazy {
        // Settings are kept in the app_settings shared preferences, which are private to the app.
        val settings = SettingsManager(
            application, PreferencesPersistentDataService(application.resources, application.getSharedPreferences("app_settings", Context.MODE_PRIVATE))
        )
        // Resolves bundle URLs from the repository and kiosk configuration; the URL builder takes
        // subscriptionCodesManager, so the first access must come after init.
        val bundleUrls = PackageBundleUrlResolver(
            repository, kioskConfig, DefaultIssueContentUrlBuilder(subscriptionCodesManager, core.requestUrlBuilder, entitlementManager, accountService),
        )
        // The factory wraps the app's issue content manager, which is built on the Android content
        // manager, core connectivity and the default dispatchers.
        IssueContentManagerFactory.newInstance(
            PurpleIssueContentManager(AndroidContentManager.getInstance(application), settings, core.connectivityService, bundleUrls, DefaultDispatcherProvider())
        )
    }
    val billing = BillingServiceFactory.newInstance(purchaseModule, application, core.connectivityService) as StandInBillingService
    /**
     * The kiosk purchases manager wraps the catalog one, which receives the repository, billing,
     * entitlement proxy and tracking stub.
     */
    val purchasesManager = KioskPurchasesManagerFactory.newInstance(
        purchaseModule,
        CatalogPurchasesManagerFactory.newInstance(
            purchaseModule, application, kioskConfig, repository, billing, core.appPreferences, entitlementManager, tracking,
        ),
    )

    /**
     * Placed after all initializers so that the repository exists; until it runs, any call that
     * reads subscriptionCodesManager throws.
     */
    init {
        subscriptionCodesManager = SubscriptionCodesManagerFactory.newInstance(
            purchaseModule, CatalogSubscriptionCodesManagerFactory.newInstance(repository, core.appPreferences, tracking)
        )
    }

    /**
     * Saves publication pub-1 first so that the issue's publicationId names a stored publication,
     * then returns what the repository's saveIssue returns; purchased defaults to false.
     */
    suspend fun storeIssue(id: String, purchased: Boolean = false): CatalogIssue {
        database.publicationDao().savePublication(
            CatalogPublication("pub-1", "Daily", PublicationType.KIOSK, emptyMap(), true, CatalogPublicationTocStyle.SMALL)
        )
        return repository.saveIssue(
            CatalogIssue(
                id = id, version = 3, name = "Issue $id", alias = null, externalId = null, contentLength = 1024,
                publicationDate = 1_700_000_000_000, productId = "product-$id", purchasable = true, purchased = purchased,
                purchaseOptions = emptySet(), comingSoon = false, deleteOnLogout = false, properties = emptyMap(),
                publicationId = "pub-1", type = IssueType.ISSUE,
            )
        )
    }

    companion object {
        /**
         * One issue in the shape the list query returns; purchasedBy holds one app store entry
         * when purchased and is empty otherwise, and the id is filled into the name and the
         * product id.
         */
        fun issue(id: String, purchased: Boolean = true) = """
            {"__typename":"Issue","id":"$id","version":3,"name":"Issue $id",
             "description":"Spring","index":7,"alias":null,"externalIssueId":null,"type":"ISSUE",
             "publicationDate":"2024-03-01T00:00:00Z","comingSoon":false,"contentLength":"1048576","numberOfPages":48,
             "forceContentPageShareEnabled":false,"contentShareIconDisabled":true,"deleteOnLogout":false,
             "publicationId":"pub-1","purchasable":true,"productId":"product-$id","hasContent":true,
             "properties":[{"key":"color","value":"red"}],"thumbnails":[],"categories":[],"tags":[],
             "purchaseData":{"purchased":$purchased,"purchasedBy":[${if (purchased) "\"APP_STORE_PURCHASE\"" else ""}]},
             "preview":null}
        """

        /**
         * Wraps the issues as edges with cursors c0, c1 and so on, reports their count as
         * totalCount and says there is no next page, so one response covers the whole list.
         */
        fun issuesResponse(vararg issues: String) = MockResponse().setBody("""
            {"data":{"catalog":{"issuesConnection":{"__typename":"CatalogIssuesConnection",
             "pageInfo":{"hasNextPage":false},"totalCount":${issues.size},
             "edges":[${issues.mapIndexed { i, it -> """{"cursor":"c$i","issue":$it}""" }.joinToString(",")}]}}}}
        """)

        /** An issue as LocalIssueDetailsQuery reads it, with one content bundle of [bundleSize] bytes and the [preview] JSON. */
        fun details(id: String, purchased: Boolean = true, bundleSize: Long? = null, purchasable: Boolean = true, preview: String = "null") = """
            {"__typename":"Issue","id":"$id","version":3,"name":"Issue $id","alias":null,"externalIssueId":null,
             "type":"ISSUE","contentLength":"1024","publicationDate":"2024-03-01T00:00:00Z","purchasable":$purchasable,
             "purchaseData":{"purchased":$purchased,"purchasedBy":[${if (purchased) "\"ENTITLEMENT\"" else ""}]},
             "productId":"product-$id","comingSoon":false,"deleteOnLogout":false,"forceContentPageShareEnabled":false,
             "contentShareIconDisabled":false,"properties":[],"publicationId":"pub-1",
             "publication":{"id":"pub-1","name":"Daily","type":"KIOSK","properties":[],"tocSettings":{"pageLabelsEnabled":true,"style":"SMALL"}},
             "preview":$preview,"assets":[],
             "contentBundles":[${bundleSize?.let { """{"id":"bundle-$id","url":"content.zip","contentLength":"$it"}""" } ?: ""}]}
        """
    }
}

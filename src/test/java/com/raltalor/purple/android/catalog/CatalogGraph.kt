package com.raltalor.purple.android.catalog

import account.AccountService
import android.app.Application
import billing.StandInBillingService
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.account.AccountServiceImpl
import com.raltalor.purple.android.account.AccountStore
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.CatalogModule
import com.raltalor.purple.android.kiosk.purchases.PurplePurchaseModule
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import com.raltalor.purple.android.tracking.TrackingManager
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
import java.lang.reflect.Proxy

/**
 * The catalog part of the app's graph (as AppComponents wires it) on a MockWebServer catalog.
 */
class CatalogGraph(val application: Application, server: MockWebServer) {
    val core = CoreGraph(application, server.url("/"))
    private val module = CatalogModule()
    private val purchaseModule = PurplePurchaseModule()
    val kioskConfig = KioskConfigurationManager(application, core.runtimeConfig)
    val database = module.provideCatalogDatabase(application)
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
    val userProperties = mutableMapOf<String, Boolean>()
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
    lateinit var subscriptionCodesManager: SubscriptionCodesManager
    val accountService: AccountService = AccountServiceImpl(AccountStore(core.appPreferences), entitlementManager, CoroutineScope(SupervisorJob()))
    val queries = module.provideCatalogGraphQlApi(
        application, kioskConfig, core.deviceIdManager, entitlementManager,
        Provider { subscriptionCodesManager }, Provider { accountService },
    )
    val repository = module.provideGraphQLCatalogRepository(
        application, server.url("/graphql"), queries, core.okHttpClient, database, entitlementManager,
        Provider<com.raltalor.purple.android.kiosk.IssueContentManager> { error("no content manager in this test") }, CoroutineScope(SupervisorJob()),
    )
    val billing = BillingServiceFactory.newInstance(purchaseModule, application, core.connectivityService) as StandInBillingService
    val purchasesManager = KioskPurchasesManagerFactory.newInstance(
        purchaseModule,
        CatalogPurchasesManagerFactory.newInstance(
            purchaseModule, application, kioskConfig, repository, billing, core.appPreferences, entitlementManager, tracking,
        ),
    )

    init {
        subscriptionCodesManager = SubscriptionCodesManagerFactory.newInstance(
            purchaseModule, CatalogSubscriptionCodesManagerFactory.newInstance(repository, core.appPreferences, tracking)
        )
    }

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

        fun issuesResponse(vararg issues: String) = MockResponse().setBody("""
            {"data":{"catalog":{"issuesConnection":{"__typename":"CatalogIssuesConnection",
             "pageInfo":{"hasNextPage":false},"totalCount":${issues.size},
             "edges":[${issues.mapIndexed { i, it -> """{"cursor":"c$i","issue":$it}""" }.joinToString(",")}]}}}}
        """)
    }
}

/*
 * Factory methods that wire up the catalog: the Room database, the GraphQL server URL and query
 * provider, the repository built from them, the synchronizer, and bindings that expose concrete
 * classes under their interfaces. Several dependencies are taken as Provider or Lazy and are
 * resolved only when first used, not when the object that holds them is built.
 */
package com.raltalor.purple.android.kiosk

import account.AccountService
import android.app.Application
import android.content.res.Configuration
import android.os.Build
import androidx.room.Room
import app.catalog.model.CatalogRepositoryFactory
import app.content.storage.DownloadableIssueService
import app.content.storage.PackageBundleMapper
import app.issuecontent.PackageBundleUrlResolver
import com.raltalor.purple.android.R
import app.issuecontent.IssueDownloadController
import com.raltalor.purple.android.bookmarks.BookmarkManager
import com.raltalor.purple.android.catalog.CatalogSync
import com.raltalor.purple.android.catalog.GraphQLCatalogSynchronizer
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.Version_1_2_AddOnDeleteCascade
import com.raltalor.purple.android.catalog.graphql.CatalogQueries
import com.raltalor.purple.android.catalog.graphql.DefaultQueryProvider
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager
import dagger.Lazy
import device.DeviceIdManager
import javax.inject.Provider
import kioskconfig.KioskConfigurationManager
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import persistence.PersistentDataService

/**
 * Provides the catalog: its server URL, the GraphQL operations, the local database, the repository
 * and the lookups of downloadable issues and their package URLs.
 */
class CatalogModule {

    /**
     * Opens catalog.db with the Version_1_2_AddOnDeleteCascade migration registered. Room fails at
     * open when a schema version step has no migration and no destructive fallback is set, and
     * none is set here.
     */
    fun provideCatalogDatabase(application: Application): CatalogDatabase =
        Room.databaseBuilder(application, CatalogDatabase::class.java, "catalog.db")
            .addMigrations(Version_1_2_AddOnDeleteCascade)
            .build()

    /**
     * The catalog GraphQL server: the app config's `catalogUrl` setting, else `graphql` below the
     * kiosk base URL.
     */
    fun provideCatalogHttpClient(kioskConfig: KioskConfigurationManager): HttpUrl =
        kioskConfig.getAppConfig()?.settings?.get("catalogUrl")?.toHttpUrl()
            ?: kioskConfig.getBaseUrl().toHttpUrl().newBuilder().addPathSegment("graphql").build()

    /**
     * Gathers the app identity, the build flags and the device facts from resources and Build. It
     * hands them to DefaultQueryProvider together with the entitlement manager and Providers for
     * subscription codes and the account service.
     */
    fun provideCatalogGraphQlApi(
        application: Application,
        kioskConfig: KioskConfigurationManager,
        deviceIdManager: DeviceIdManager,
        entitlementManager: EntitlementManager,
        subscriptionCodesManager: Provider<SubscriptionCodesManager>,
        accountService: Provider<AccountService>,
    ): CatalogQueries {
        val resources = application.resources
        // preview is true for every build whose releaseBuild flag is false. If the configuration
        // leaves smallestScreenWidthDp undefined, 0 is sent instead of the framework's sentinel
        // value. Build.MODEL and the release string become empty when null.
        return DefaultQueryProvider(
            appId = application.getString(R.string.appId),
            appVersion = application.getString(R.string.appVersion),
            apiKey = application.getString(R.string.catalogApiKey),
            platform = "android",
            preview = !application.resources.getBoolean(R.bool.releaseBuild),
            deviceIdManager = deviceIdManager,
            deviceModel = Build.MODEL.orEmpty(),
            deviceOs = Build.VERSION.RELEASE.orEmpty(),
            smallestScreenWidthDp = resources.configuration.smallestScreenWidthDp
                .takeIf { it != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED } ?: 0,
            entitlementManager = entitlementManager,
            subscriptionCodesManagerProvider = subscriptionCodesManager,
            accountServiceProvider = accountService,
        )
    }

    /**
     * Builds the repository through CatalogRepositoryFactory. The issue content manager is wrapped
     * in a dagger Lazy whose get asks the Provider, so it is not obtained until the repository
     * first calls get.
     */
    @Suppress("LongParameterList")
    fun provideGraphQLCatalogRepository(
        application: Application,
        catalogUrl: HttpUrl,
        catalogQueries: CatalogQueries,
        okHttpClient: OkHttpClient,
        catalogDatabase: CatalogDatabase,
        entitlementManager: EntitlementManager,
        issueContentManager: Provider<IssueContentManager>,
        appCoroutineScope: CoroutineScope,
    ): GraphQLCatalogRepository = CatalogRepositoryFactory.createCatalogRepository(
        context = application,
        serverUrl = catalogUrl,
        queryProvider = catalogQueries,
        catalogDatabase = catalogDatabase,
        entitlementManager = entitlementManager,
        appCoroutineScope = appCoroutineScope,
        issueContentManager = Lazy { issueContentManager.get() },
        okHttpClient = okHttpClient,
    )

    /**
     * Binds the resolver instance itself as the PackageBundleMapper.
     */
    fun provideCatalogStore(resolver: PackageBundleUrlResolver): PackageBundleMapper = resolver

    /**
     * Binds the catalog-backed service as the DownloadableIssueService used elsewhere.
     */
    fun provideDownloadableIssueService(service: CatalogDownloadableIssueService): DownloadableIssueService = service

    /**
     * Passes its arguments to GraphQLCatalogSynchronizer in constructor order. Reordering them
     * here would bind the wrong objects wherever the types line up.
     */
    @Suppress("LongParameterList")
    fun provideGraphQLCatalogSynchronizer(
        application: Application,
        repository: GraphQLCatalogRepository,
        purchasesManager: KioskPurchasesManager,
        kioskManager: KioskManager,
        issueContentManager: IssueContentManager,
        cleanupManager: IssueDownloadController,
        catalogDatabase: CatalogDatabase,
        persistentDataService: PersistentDataService,
        bookmarkManager: BookmarkManager,
    ): GraphQLCatalogSynchronizer = GraphQLCatalogSynchronizer(
        application, repository, purchasesManager, kioskManager, issueContentManager, cleanupManager,
        catalogDatabase, persistentDataService, bookmarkManager,
    )

    /**
     * The returned wrapper resolves the synchronizer from the Provider on each sync call, not at
     * injection time. So the synchronizer and its dependencies are obtained only when a sync runs.
     */
    fun provideCatalogSync(synchronizer: Provider<out CatalogSync>): CatalogSync = object : CatalogSync {
        override suspend fun sync(fullSync: Boolean) = synchronizer.get().sync(fullSync)
    }
}

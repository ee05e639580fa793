package app.catalog.model

import android.content.Context
import b1.b_2
import com.apollographql.apollo3.cache.normalized.c
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.graphql.CatalogQueries
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import g1.i_2
import inject.Lazy
import kotlinx.coroutines.CoroutineScope
import o1.a
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.t_2

object CatalogRepositoryFactory {

    /**
     * With the default null factory, c is never called and the builder goes straight to d.
     */
    private fun buildApolloClient(
        serverUrl: String,
        okHttpClient: OkHttpClient,
        normalizedCacheFactory: i_2? = null,
    ): b_2 =
        b_2.a_2()
            .m(serverUrl)
            .a(okHttpClient)
            .apply {
                val normalizedCache = normalizedCacheFactory
                if (normalizedCache != null) {
                    c(normalizedCache)
                }
            }.d()

    private fun createCacheFactory(context: Context): i_2 =
        j1.a_2(
            context,
            "catalogcache.db",
        )

    /**
     * Logs at BASIC level; used only as the default for createOkHttpClient.
     */
    private fun createLoggingInterceptors(): List<Interceptor> {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.c(HttpLoggingInterceptor.Level.BASIC)
        return listOf(loggingInterceptor)
    }

    /**
     * Interceptors are added through b in list order, so the first in the list runs first.
     */
    private fun createOkHttpClient(networkInterceptors: List<Interceptor> = createLoggingInterceptors()): OkHttpClient =
        OkHttpClient
            .Builder()
            .apply { networkInterceptors.forEach { interceptor -> b(interceptor) } }
            .c()

    /**
     * Default arguments are evaluated on every call, so each call without them creates a new
     * OkHttpClient and a new factory on "catalogcache.db". Both clients share one OkHttpClient and
     * server URL; only the first receives the cache factory.
     */
    fun createCatalogRepository(
        context: Context,
        serverUrl: t_2,
        queryProvider: CatalogQueries,
        catalogDatabase: CatalogDatabase,
        entitlementManager: EntitlementManager,
        appCoroutineScope: CoroutineScope,
        issueContentManager: Lazy<IssueContentManager>,
        okHttpClient: OkHttpClient = createOkHttpClient(),
        normalizedCacheFactory: i_2 = createCacheFactory(context),
    ): GraphQLCatalogRepository =
        GraphQLCatalogRepository(
            buildApolloClient(serverUrl.toString(), okHttpClient, normalizedCacheFactory),
            buildApolloClient(serverUrl.toString(), okHttpClient),
            queryProvider,
            catalogDatabase,
            entitlementManager,
            issueContentManager,
            appCoroutineScope,
        )
}

/*
 * Builds a GraphQLCatalogRepository from two Apollo clients that share one OkHttpClient and one
 * server URL. The first client stores normalized responses through an SQLite-backed cache factory,
 * and the second has no normalized cache. Unless the caller passes its own, the OkHttpClient gets
 * a BASIC logging network interceptor, and the cache factory points at catalogcache.db in the
 * app's database directory.
 */
package app.catalog.model

import android.content.Context
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.cache.normalized.api.NormalizedCacheFactory
import com.apollographql.apollo3.cache.normalized.normalizedCache
import com.apollographql.apollo3.cache.normalized.sql.SqlNormalizedCacheFactory
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.graphql.CatalogQueries
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import com.apollographql.apollo3.network.okHttpClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.HttpUrl

object CatalogRepositoryFactory {

    /**
     * With the default null factory, no normalized cache is set and the builder goes straight to build.
     */
    private fun buildApolloClient(
        serverUrl: String,
        okHttpClient: OkHttpClient,
        normalizedCacheFactory: NormalizedCacheFactory? = null,
    ): ApolloClient =
        ApolloClient.Builder()
            .serverUrl(serverUrl)
            .okHttpClient(okHttpClient)
            .apply {
                // Inside apply, the call below resolves to the Builder's normalizedCache
                // extension, which receives the factory only when it is non-null.
                val normalizedCache = normalizedCacheFactory
                if (normalizedCache != null) {
                    normalizedCache(normalizedCache)
                }
            }.build()

    /**
     * The factory takes a JDBC-style SQLite URL built from the absolute path Android reports for
     * catalogcache.db; getDatabasePath only resolves that path and does not create the file.
     */
    private fun createCacheFactory(context: Context): NormalizedCacheFactory =
        SqlNormalizedCacheFactory(
            "jdbc:sqlite:" + context.getDatabasePath("catalogcache.db").path,
        )

    private fun createLoggingInterceptors(): List<Interceptor> {
        val loggingInterceptor = HttpLoggingInterceptor()
        // BASIC logs the request and response lines only, without headers or bodies.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        return listOf(loggingInterceptor)
    }

    /**
     * Interceptors are added as network interceptors in list order, so the first in the list runs first.
     */
    private fun createOkHttpClient(networkInterceptors: List<Interceptor> = createLoggingInterceptors()): OkHttpClient =
        OkHttpClient
            .Builder()
            .apply { networkInterceptors.forEach { interceptor -> addNetworkInterceptor(interceptor) } }
            .build()

    /**
     * Default arguments are evaluated on each call, so a call that omits them gets a fresh
     * OkHttpClient and cache factory. The cache default may use context because context is
     * declared earlier in the list.
     */
    fun createCatalogRepository(
        context: Context,
        serverUrl: HttpUrl,
        queryProvider: CatalogQueries,
        catalogDatabase: CatalogDatabase,
        entitlementManager: EntitlementManager,
        appCoroutineScope: CoroutineScope,
        issueContentManager: Lazy<IssueContentManager>,
        okHttpClient: OkHttpClient = createOkHttpClient(),
        normalizedCacheFactory: NormalizedCacheFactory = createCacheFactory(context),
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

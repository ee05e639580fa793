/*
 * Builds the app's core services for tests that run without the app's component, calling the same
 * AppModule providers the component uses. The settings, runtime config and device id feed the
 * request URL builder, and that builder feeds the HTTP client's interceptors. Retrofit and the app
 * status manager go through that client to baseUrl, usually a MockWebServer. installResources
 * queues a status answer and a zip, asks for the app status, and then updates the resources
 * manager.
 */
package com.raltalor.purple.android

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.preference.PreferenceManager
import com.raltalor.purple.android.config.RuntimeConfig
import com.raltalor.purple.android.core.PurpleDeviceIdManager
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import dispatchers.DefaultDispatcherProvider
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import metadata.MetadataManagerImpl
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The core services, built by the app's own providers (AppModule) as AppComponents builds them; [baseUrl] stands in for
 * the managerBaseUrl resource, and the HTTP client has the manager's interceptors and [extraInterceptors].
 */
class CoreGraph(val application: Application, baseUrl: HttpUrl, vararg extraInterceptors: Interceptor) {
    /**
     * One metadata manager, shared by the runtime config and the device id manager.
     */
    val metadataManager = MetadataManagerImpl()
    /**
     * The preferences come from the application's default shared preferences.
     */
    val appPreferences = AppModule.provideAppPreferences(
        application.resources, PreferenceManager.getDefaultSharedPreferences(application)
    )
    val runtimeConfig = RuntimeConfig(application, AppModule.provideSettingsStore(application), metadataManager)
    val deviceIdManager = PurpleDeviceIdManager(application, appPreferences, metadataManager)
    val requestUrlBuilder = AppModule.provideRequestUrlBuilder(application, runtimeConfig, deviceIdManager)
    val connectivityService = AppModule.provideConnectivityService(
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager, application
    )

    /**
     * linkedSetOf keeps the interceptors in order (network, then header, then the extras) and
     * drops any duplicate.
     */
    val okHttpClient: OkHttpClient = AppModule.provideHttpClient(
        runtimeConfig,
        linkedSetOf(AppModule.provideNetworkInterceptor(requestUrlBuilder), AppModule.provideHeaderInterceptor(application), *extraInterceptors),
        AppModule.provideLoggingInterceptor(runtimeConfig)
    )

    /**
     * Retrofit needs a base URL that ends in a slash. Adding an empty segment turns a path like
     * /api into /api/, while a URL that already ends in / stays as it is.
     */
    val retrofit: Retrofit = AppModule.provideRetrofit(okHttpClient, baseUrl.newBuilder().addEncodedPathSegments("").build())

    /**
     * Lazy, so the manager is only built when a test first uses it, after the client and config
     * above exist.
     */
    val resourcesManager by lazy {
        PurpleAppResourcesManager(
            application, AndroidResources(application), appPreferences, runtimeConfig, requestUrlBuilder,
            connectivityService, okHttpClient, DefaultDispatcherProvider()
        )
    }

    /**
     * Serves [files] as the app's resources.zip from [server] (app status OK, then the zip) and installs it.
     */
    suspend fun installResources(server: MockWebServer, lastModified: Long, vararg files: Pair<String, String>) {
        // MockWebServer answers its queue in order: this status answer must reach the first
        // request, and its resourcesUrl points back at the same server.
        server.enqueue(MockResponse().setBody(
            """{"resourcesUrl":"${server.url("/resources.zip")}","resourcesLastModified":$lastModified}"""
        ))
        // The second queued answer is the zip, built from the name and text pairs.
        server.enqueue(MockResponse().setBody(Buffer().also { buffer ->
            ZipOutputStream(buffer.outputStream()).use { out ->
                files.forEach { (name, text) -> out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()) }
            }
        }))
        // The status request takes the first queued answer.
        appStatusManager().appStatus()
        // check throws IllegalStateException when the update does not report success, so a failed
        // install stops the test here.
        check(resourcesManager.update(true).isSuccess())
    }

    /**
     * Builds a new status manager on each call, over the shared Retrofit and preferences.
     */
    fun appStatusManager() = AppModule.provideAppStatusManager(
        application, runtimeConfig, connectivityService, appPreferences, AppModule.provideAppStatusApi(retrofit)
    )
}

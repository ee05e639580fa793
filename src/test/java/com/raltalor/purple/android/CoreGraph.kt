package com.raltalor.purple.android

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.preference.PreferenceManager
import appstatus.AppStatusApi
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.config.ReleaseMode
import com.raltalor.purple.android.config.RuntimeConfig
import com.raltalor.purple.android.core.PurpleDeviceIdManager
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import dispatchers.DefaultDispatcherProvider
import com.raltalor.purple.android.status.AppStatusManager
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import metadata.MetadataManagerImpl
import network.NetworkInterceptor
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import persistence.PreferencesPersistentDataService
import request.DefaultHeadersInterceptor
import request.HeaderInterceptors
import request.PurpleManagerRequestUrlBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import storage.StorageManager

/**
 * The core services wired the way AppModule / AppComponents wire them (AppModule itself is not in the
 * build yet); [baseUrl] stands in for the managerBaseUrl resource.
 */
class CoreGraph(val application: Application, baseUrl: HttpUrl, vararg extraInterceptors: Interceptor) {
    val metadataManager = MetadataManagerImpl()
    val appPreferences = PreferencesPersistentDataService(
        application.resources, PreferenceManager.getDefaultSharedPreferences(application)
    )
    val runtimeConfig = RuntimeConfig(
        application,
        StorageManager(
            application,
            PreferencesPersistentDataService(
                application.resources, application.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            )
        ),
        metadataManager
    )
    val deviceIdManager = PurpleDeviceIdManager(application, appPreferences, metadataManager)
    val requestUrlBuilder = PurpleManagerRequestUrlBuilder(
        application, runtimeConfig.appId, runtimeConfig.releaseMode, runtimeConfig.appVersion, deviceIdManager
    )
    val connectivityService = ConnectivityServiceImpl(
        application, application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    )

    /** AppModule.provideHttpClient with the interceptor set of AppComponents. */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder().apply {
        addNetworkInterceptor(DefaultHeadersInterceptor())
        addInterceptor(HeaderInterceptors.create("PKAndroid", application.getString(R.string.header_interceptor_value)))
        addInterceptor(NetworkInterceptor(requestUrlBuilder))
        extraInterceptors.forEach { addInterceptor(it) }
        addInterceptor(HttpLoggingInterceptor().setLevel(
            if (runtimeConfig.releaseMode == ReleaseMode.RELEASE) HttpLoggingInterceptor.Level.NONE
            else HttpLoggingInterceptor.Level.HEADERS
        ))
        readTimeout(30, TimeUnit.SECONDS)
    }.build()

    /** AppModule.provideRetrofit(client, provideHttpUrl(...)). */
    val retrofit: Retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .baseUrl(baseUrl.newBuilder().addEncodedPathSegments("").build())
        .build()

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
        server.enqueue(MockResponse().setBody(
            """{"resourcesUrl":"${server.url("/resources.zip")}","resourcesLastModified":$lastModified}"""
        ))
        server.enqueue(MockResponse().setBody(Buffer().also { buffer ->
            ZipOutputStream(buffer.outputStream()).use { out ->
                files.forEach { (name, text) -> out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()) }
            }
        }))
        appStatusManager().appStatus()
        check(resourcesManager.update(true).isSuccess())
    }

    fun appStatusManager() = AppStatusManager(
        application, runtimeConfig, connectivityService, appPreferences, retrofit.create(AppStatusApi::class.java)
    )
}

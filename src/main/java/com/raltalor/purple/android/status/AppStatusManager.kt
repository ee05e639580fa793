/*
 * Works out the app's guard status from an HTTP fetch of the app config and turns the response
 * code into an AppGuardResponse. It saves the code, locale, config and update URL so that later
 * failures can fall back to what was stored. appStatus reads, on the IO dispatcher, a memoized
 * supplier that runs fetchOnlineAppConfig at most once per minute; resetAppGuardResponseCache
 * swaps in a fresh supplier so the next read fetches again. Each fetch records lastResponse,
 * pushes an OK config into RuntimeConfig and notifies the TrackingEvent listeners.
 */
package com.raltalor.purple.android.status

import appstatus.AppStatusApi
import appstatus.TrackingEvent
import android.app.Application
import android.content.Intent
import android.net.Uri
import mu.KLogging
import com.google.common.base.Supplier
import com.google.common.base.Suppliers
import com.google.gson.Gson
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.RuntimeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import request.PurpleManagerRequestUrlBuilder
import retrofit2.Response
import persistence.PersistentDataService
import java.net.HttpURLConnection
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

/**
 * Application specific status manager over HTTP to check for valid application
 */
class AppStatusManager(
    private val application: Application,
    private val appConfigurationManager: RuntimeConfig,
    private val connectivityService: ConnectivityService,
    private val persistentDataService: PersistentDataService,
    private val appStatusApi: AppStatusApi,
) {
    @Suppress(names = ["UndocumentedPublicClass", "UndocumentedPublicFunction"])
    companion object : KLogging()

    /**
     * Set by fetchOnlineAppConfig on every run to the result it is about to return.
     */
    private var lastResponse: AppGuardResponse? = null

    private val gson = Gson()

    /**
     * A copy-on-write set, so listeners can be added or removed while a notification is iterating.
     */
    private val listeners = CopyOnWriteArraySet<TrackingEvent>()

    /**
     * Bridges the suspending fetch into Guava's synchronous Supplier by blocking the calling
     * thread until the fetch finishes.
     */
    private val appGuardResponseSupplier = { runBlocking { fetchOnlineAppConfig() } }

    @Suppress("VisibleForTesting")
    var appGuardResponseCache: Supplier<AppGuardResponse> = createResponseCacheSupplier()
        private set


    /**
     * Scoped by appId, so each app id keeps its own stored config; the locale and update URL keys
     * are shared.
     */
    private fun appStatusPrefKey(): String {
        return "app_status_${appConfigurationManager.appId}"
    }

    private fun statusPrefKey(): String {
        return "status_${appConfigurationManager.appId}"
    }

    /**
     * Gets the restored app status
     */
    private fun restoredResponse(newStatusCode: Int): AppGuardResponse {

        // The stored code, or -1 when nothing has been saved yet.
        val storedStatusCode = restoreStatusCode()
        // A stored 403, 426 or 200 wins over newStatusCode, which is saved only for -1 or
        // unrecognised stored codes. For example, stored 200 with a server 500 still returns OK
        // with the saved config if the locale matches.
        when (storedStatusCode) {
            -1 -> {
                saveStatusCode(newStatusCode)
                // Offline, the code is still persisted, but the result is reported as offline
                // rather than as that code.
                return if (connectivityService.isConnected()) AppGuardResponse.unknown(
                    newStatusCode
                ) else AppGuardResponse.offline()
            }

            403 -> return AppGuardResponse.forbidden()

            // The URL saved with the 426; a missing entry gives "".
            426 -> return AppGuardResponse.updateRequired(loadUpdateUrl())

            HttpURLConnection.HTTP_OK -> {

                val lastLocale = loadLocale()
                // If the config was saved under another locale, localeChanged is returned so that
                // config in the old language is not served.
                return if (PurpleManagerRequestUrlBuilder.locale() == lastLocale) {
                    AppGuardResponse.ok(loadAppConfig())
                } else {
                    AppGuardResponse.localeChanged()
                }
            }

            else -> {
                // An unrecognised stored code is overwritten: stored 500 with new 502 saves 502
                // and returns unknown(502) while connected.
                saveStatusCode(newStatusCode)
                return if (connectivityService.isConnected()) AppGuardResponse.unknown(
                    newStatusCode
                ) else AppGuardResponse.offline()
            }
        }
    }

    private fun toAppGuardResponse(response: Response<AppConfig>): AppGuardResponse {
        val responseCode = response.code()
        when (responseCode) {
            403 -> {
                saveStatusCode(responseCode)
                return AppGuardResponse.forbidden()
            }

            426 -> {
                // The try covers saving and reading the error body. On any exception the 426 may
                // already be saved, but the result carries a null URL.
                return try {
                    saveStatusCode(responseCode)
                    val updateUrl = response.errorBody()!!.string()
                    saveUpdateUrl(updateUrl)
                    AppGuardResponse.updateRequired(updateUrl)
                } catch (e: Exception) {
                    AppGuardResponse.updateRequired(null)
                }
            }

            HttpURLConnection.HTTP_OK -> {
                // The body may be null; saveAppConfig then removes the stored config instead of
                // writing it.
                val appConfig = response.body()
                saveStatusCode(responseCode)
                saveLocale()
                saveAppConfig(appConfig)
                return AppGuardResponse.ok(appConfig)
            }

            else -> {
                // Any other code falls back to the stored status, as described in
                // restoredResponse.
                return restoredResponse(responseCode)
            }
        }
    }

    private fun createResponseCacheSupplier(): Supplier<AppGuardResponse> {
        // Within one minute of a computed value, get() returns it without a network call.
        return memoize(appGuardResponseSupplier, 1, TimeUnit.MINUTES)
    }

    private fun <T> memoize(
        delegate: () -> T,
        duration: Long,
        unit: TimeUnit
    ): Supplier<T> {
        // memoizeWithExpiration caches the first value for the duration and recomputes on the
        // first get() after expiry.
        return Suppliers.memoizeWithExpiration({ call(delegate) }, duration, unit)
    }

    private fun <T> call(delegate: () -> T): T {
        return delegate.invoke()
    }

    private fun notifyListeners(result: AppGuardResponse) {
        // Iterates over a snapshot, so a listener that changes the set during onResponse does not
        // affect this round.
        for (l in HashSet(listeners)) {
            l.onResponse(result)
        }
    }

    /**
     * Does an online check for the Purple app status and the app config
     */
    private suspend fun fetchOnlineAppConfig(): AppGuardResponse {
        // The offline path skips the network and relies only on persisted state.
        if (!connectivityService.isConnected()) {
            logger().debug { "onlineAppConfig -> offline" }
            // Passing -1 means that, with nothing stored, -1 is saved and the result is offline,
            // because the device is offline.
            val result: AppGuardResponse = restoredResponse(-1)
            lastResponse = result

            // Only an OK result updates RuntimeConfig; all other results leave the current config
            // alone.
            if (result.getCode() === AppGuardResponseCode.OK) {
                appConfigurationManager.updateAppConfig(result.getAppConfig())
            }

            notifyListeners(result)

            return result
        }

        logger().debug { "onlineAppConfig -> online" }
        // Exceptions from the call propagate through the supplier to the catch in appStatus.
        val response = appStatusApi.getAppConfig()

        val result = toAppGuardResponse(response)

        logger().debug { "onlineAppConfig -> online -> $result" }

        lastResponse = result
        if (result.getCode() === AppGuardResponseCode.OK) {
            appConfigurationManager.updateAppConfig(result.getAppConfig())
        }

        notifyListeners(result)

        return result
    }

    private fun saveAppConfig(appConfig: AppConfig?) {
        if (appConfig != null) {
            // Stored as JSON and read back by loadAppConfig with the same Gson instance.
            persistentDataService.putString(appStatusPrefKey(), gson.toJson(appConfig))
        } else {
            persistentDataService.remove(appStatusPrefKey())

        }
    }

    private fun saveStatusCode(statusCode: Int) {
        persistentDataService.putInt(statusPrefKey(), statusCode)
    }

    private fun saveLocale() {
        persistentDataService.putString(
            "PREF_APP_STATUS_LOCALE",
            PurpleManagerRequestUrlBuilder.locale()
        )
    }

    private fun saveUpdateUrl(updateUrl: String?) {
        persistentDataService.putString("update_url", updateUrl)
    }

    private fun loadAppConfig(): AppConfig? {
        // A missing entry yields null instead of parsing.
        return persistentDataService.getString(appStatusPrefKey(), null)?.let {
            gson.fromJson(
                it,
                AppConfig::class.java
            )
        }

    }

    /**
     * Gets the restored app status code or -1
     *
     * @return int
     */
    private fun restoreStatusCode(): Int {
        logger().debug { "restoreAppStatus" }

        return persistentDataService.getInt(statusPrefKey(), -1)
    }

    @Suppress("USELESS_CAST")
    private fun loadLocale(): String {
        // Reached only when the stored code is 200, which toAppGuardResponse saves together with
        // the locale.
        return persistentDataService.getString("PREF_APP_STATUS_LOCALE", null)!!
    }

    private fun loadUpdateUrl(): String? {
        // The "" default means a missing URL is returned as an empty string, not null.
        return persistentDataService.getString("update_url", "")
    }

    /**
     * Fetches the latest Purple app status and app config
     */
    @Suppress("TooGenericExceptionCaught")
    internal suspend fun appStatus(): AppGuardResponse {
        return try {
            logger().debug { "appStatus" }

            withContext(Dispatchers.IO) {
                // Either the cached value or a blocking fetch, which runs on an IO thread here.
                val result: AppGuardResponse = appGuardResponseCache.get()
                logger().debug { "appStatus -> $result" }
                return@withContext result
            }
        } catch (e: Exception) {
            logger().error { "appStatus -> error: ${e.message}" }
            // Any failure falls back to stored state. With nothing stored, -1 is saved and the
            // result is unknown(-1) when connected, or offline otherwise.
            restoredResponse(-1)
        }
    }

    /**
     * Creates an [Intent] to the Play Store
     *
     * @return an Intent
     */
    fun createPlayStoreIntent(): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=${application.packageName}")
        // Restricts the view intent to the Play Store app, which opens this package's store page.
        intent.setPackage("com.android.vending")

        return intent
    }

    /**
     * Resets the [appGuardResponseCache]
     */
    fun resetAppGuardResponseCache() {
        // The next appStatus call fetches online instead of returning a value cached in the last
        // minute.
        this.appGuardResponseCache = createResponseCacheSupplier()
    }

}

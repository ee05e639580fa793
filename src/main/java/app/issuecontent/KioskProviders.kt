/*
 * Hands the app the kiosk's concrete managers under the interface types it asks for. It also
 * builds the HTTP interceptor that relaxes caching while the device is offline.
 */
package app.issuecontent

import android.app.Application
import android.net.ConnectivityManager
import com.raltalor.purple.android.kiosk.DefaultKioskManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager
import okhttp3.Interceptor

/**
 * Binds the kiosk's implementations to the types the app asks for.
 */
object KioskProviders {

    @JvmStatic
    fun provideIssueContentManager(manager: PurpleIssueContentManager): IssueContentManager = manager

    @JvmStatic
    fun provideIssueDownloadController(manager: PurpleIssueCleanupManager): IssueDownloadController = manager

    @JvmStatic
    fun provideKioskManager(manager: DefaultKioskManager): KioskManager = manager

    /**
     * The catalog interceptor of the app's HTTP client: without a network connection, requests
     * accept a cached response of any age (`Cache-Control: max-stale`), so a response cache can
     * answer them.
     */
    @JvmStatic
    fun provideCache(application: Application): Interceptor {
        val connectivityManager = application.getSystemService(ConnectivityManager::class.java)
        return Interceptor { chain ->
            val online = connectivityManager?.activeNetworkInfo?.isConnected == true
            val request = if (online) {
                chain.request()
            } else {
                // header replaces any Cache-Control the request already had. max-stale lets a
                // cache answer with a response up to that many seconds past its expiry.
                chain.request().newBuilder().header("Cache-Control", "max-stale=$MAX_STALE_SECONDS").build()
            }
            chain.proceed(request)
        }
    }

    /**
     * 7 × 24 × 60 × 60 = 604800 seconds, which is one week.
     */
    private const val MAX_STALE_SECONDS = 7 * 24 * 60 * 60
}

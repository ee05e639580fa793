/*
 * A Retrofit service with one GET call for the app guard status.
 */
package appstatus

import com.raltalor.purple.android.config.AppConfig
import retrofit2.Response
import retrofit2.http.GET

/**
 * The manager's app guard: whether this app version may run (200 with the [AppConfig], 403
 * forbidden, 426 update required with the update URL as body).
 */
interface AppStatusApi {

    /**
     * Wrapping the result in a Response keeps 403 and 426 as readable results with their status
     * code, rather than exceptions.
     */
    @GET("v2/app/status")
    suspend fun getAppConfig(): Response<AppConfig>
}

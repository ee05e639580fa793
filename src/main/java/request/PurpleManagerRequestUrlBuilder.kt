/*
 * buildUrl parses the given URL, using an empty string for null. appendParameters then adds each
 * entry of parameters() as a query parameter, in insertion order. parameters() is rebuilt on every
 * call, so the device id and locale reflect their values at that moment.
 */
package request

import android.app.Application
import android.net.Uri
import com.raltalor.purple.android.config.ReleaseMode
import device.DeviceIdManager
import java.util.Locale

/**
 * Adds the app's default request parameters (app id, version, preview flag, device id, platform,
 * locale) to URLs sent to the manager and kiosk servers.
 */
class PurpleManagerRequestUrlBuilder(
    private val application: Application,
    private val appId: String,
    private val releaseMode: ReleaseMode,
    private val appVersion: String,
    private val deviceIdManager: DeviceIdManager
) {

    /**
     * The default parameters, in the order they are appended.
     */
    fun parameters(): Map<String, String> = linkedMapOf(
        "app_id" to appId,
        "app_version" to appVersion,
        "preview_app" to (releaseMode == ReleaseMode.TEST).toString(),
        "device_id" to deviceIdManager.deviceId,
        "platform" to "android",
        "locale" to locale()
    )

    /**
     * A builder for [url] with the default parameters appended.
     */
    fun buildUrl(url: String?): Uri.Builder = Uri.parse(url.orEmpty()).buildUpon().also(::appendParameters)

    fun appendParameters(builder: Uri.Builder) {
        // appendQueryParameter encodes each value and adds to any existing parameters rather than
        // replacing them. A URL that already carries app_id therefore ends up with two.
        parameters().forEach { (name, value) -> builder.appendQueryParameter(name, value) }
    }

    /**
     * locale uses the underscore form from Locale.toString. This differs from the hyphenated
     * language tag that DefaultHeadersInterceptor sends.
     */
    companion object {

        /**
         * The current locale, e.g. "de_AT".
         */
        @JvmStatic
        fun locale(): String = Locale.getDefault().toString()
    }
}

package com.raltalor.purple.android.config

import com.raltalor.purple.android.R.array as ArrayResources
import com.raltalor.purple.android.R.bool as BoolResources
import com.raltalor.purple.android.R.integer as IntegerResources
import com.raltalor.purple.android.R.string as StringResources
import com.raltalor.purple.android.R.bool as SharedBoolResources
import storage.SettingsManager
import metadata.MetadataManager
import mu.KLogging
import v4.DeviceInfo
import utils.ViewUtils
import com.raltalor.purple.android.R.string as StorytellingResources

import android.app.Application
import android.os.Build

import kotlinx.coroutines.flow.MutableStateFlow

import java.util.Locale

/**
 * A class that reflects a portion of the resource values and metadata at runtime.
 */
class RuntimeConfig(
    private val application: Application,
    private val settingsManager: SettingsManager,
    metadataManager: MetadataManager
) : ConfigSource, MetadataManager.MetadataListener {

    /**
     * The unique id of this app.
     */
    override val appId: String

    /**
     * The name of this app.
     */
    private val appName: String

    /**
     * The manager base url.
     */
    override val managerBaseUrl: String

    /**
     * The current app version of this app.
     */
    override val appVersion: String

    /**
     * Defines if and how the screen orientation of this app is changed.
     */
    private val screenOrientation: ScreenOrientation

    /**
     * Support email address in case of error messages.
     */
    private val supportEmail: String

    /**
     * The feedback url of this app.
     */
    private val feedbackUrlValue: String

    /**
     * The url of the privacy page of this app. In-App feedback is also submitted here.
     */
    private val privacyUrl: String

    /**
     * The pre-defined languages of this app
     */
    val supportedLanguages: Array<String>

    /**
     * Indicates if tracking is enabled.
     */
    override val isTrackingEnabled: Boolean

    /**
     * Indicates if sharing is enabled.
     */
    val isSharingEnabled: Boolean

    /**
     * Indicates if this is a release build.
     */
    private val releaseBuild: Boolean

    /**
     * Indicates if entitlement is enabled.
     */
    override val isEntitlementEnabled: Boolean

    /**
     * Indicates if logging is enabled for debug builds.
     */
    override val isDebugLoggingEnabled: Boolean

    /**
     * Indicates if this is a tablet version or not.
     */
    val isTabletLayout: Boolean

    /**
     * Toggle for debug mode feature.
     */
    override val isDebugModeEnabled: Boolean

    /**
     * Toggle for the storytelling feature.
     */
    override val isStorytellingEnabled: Boolean

    /**
     * The account product name.
     */
    override val productName: String

    /**
     * The login url for custom apps with password login.
     */
    override val loginUrl: String

    /**
     * The release mode of this app.
     */
    override val releaseMode: ReleaseMode

    /**
     * The number of columns shown in the landscape issue list.
     */
    val landscapeColumns: Int

    /**
     * The number of rows shown in the landscape issue list.
     */
    val landscapeRows: Int

    /**
     * The number of columns shown in the portrait issue list.
     */
    val portraitColumns: Int

    /**
     * The number of rows shown in the portrait issue list.
     */
    val portraitRows: Int

    /**
     * The [AppConfig] containing all other config values of this app.
     */
    override var appConfig: AppConfig? = null
        /**
         * Only updateAppConfig replaces the config, which keeps it in step with configFlow and the
         * stored settings.
         */
        private set

    /**
     * A flow of [AppConfig] containing the config values of this app.
     */
    override val configFlow: MutableStateFlow<AppConfig?>

    /**
     * Returns a map with all relevant app information like app id and device information as a set of string key-value-
     * pairs.
     */
    override val appInfo: Map<String, String>
        get() {
            // A LinkedHashMap keeps entries in insertion order, so consumers see app_id first and
            // deeplink_scheme last.
            val appInfo: MutableMap<String, String> = LinkedHashMap()
            appInfo["app_id"] = appId
            appInfo["app_version"] = appVersion
            // Reports "true" only in TEST release mode, and "false" for every other mode.
            appInfo["preview_app"] = (releaseMode == ReleaseMode.TEST).toString()
            appInfo["device_model"] = Build.MODEL
            appInfo["device_os"] = Build.VERSION.RELEASE
            appInfo["platform"] = "android"
            appInfo["locale"] = Locale.getDefault().toString()
            appInfo["manager_base_url"] = managerBaseUrl
            appInfo["bundle_id"] = application.packageName
            appInfo["deeplink_scheme"] = getStringResource(StringResources.deeplinkScheme)
            return appInfo
        }

    /**
     * Returns the privacy url. feedbackUrlValue is loaded in init but not returned here.
     */
    override val feedbackUrl: String
        get() = privacyUrl

    override val versionInfo: Map<String, String>
        get() {
            val versionInfo: MutableMap<String, String> = LinkedHashMap()
            versionInfo["pk_version"] = application.getString(StringResources.pkVersion)
            val pkScmVersion = application.getString(StringResources.pkScmVersion)
            versionInfo["pk_scm_version"] = pkScmVersion
            versionInfo["ste_version"] = application.getString(StorytellingResources.steVersion)
            versionInfo["ste_scm_version"] = application.getString(StorytellingResources.steScmVersion)
            return versionInfo
        }

    override val isEntitled: Boolean
        get() {
            // No config loaded yet means false, and so does a config without front channel logout.
            val appConfig = appConfig ?: return false
            val entitlementConfig = appConfig.entitlementConfig
            return entitlementConfig?.isFrontChannelLogout == true
        }

    override val isOauthLogin: Boolean
        get() {
            val appConfig = appConfig ?: return false
            // The mode must equal "oauth" with case ignored, so "OAuth" also counts. Without a
            // config the result is false.
            return appConfig.entitlementConfig?.mode.equals("oauth", ignoreCase = true)
        }

    /**
     * Indicates the currently used build in [ReleaseMode.TEST] mode.
     */
    val isTestMode: Boolean
        get() = releaseMode == ReleaseMode.TEST

    /**
     * Indicates if this is a release build or debug build.
     */
    val isReleaseBuild: Boolean
        get() = !DeviceInfo.isDebuggable()

    private fun loadStringArray(resId: Int): Array<String> {
        return application.resources.getStringArray(resId)
    }

    /**
     * Copies every server-provided setting into the storage manager as a string, overwriting any
     * value under the same key. A null config copies nothing.
     */
    private fun applySettings(appConfig: AppConfig?) {
        if (appConfig != null) {
            for ((key, value) in appConfig.settings) {
                settingsManager.putString(key, value)
            }
        }
    }

    private fun getBooleanResource(resId: Int): Boolean {
        return application.resources.getBoolean(resId)
    }

    private fun getIntResource(resId: Int): Int {
        return application.resources.getInteger(resId)
    }

    private fun getStringResource(resId: Int): String {
        return application.resources.getString(resId)
    }

    /**
     * Updates the [AppConfig].
     * @param appConfig the app config
     */
    override fun updateAppConfig(appConfig: AppConfig?) {
        // Order matters here: the field and the stored settings are updated before the flow emits,
        // so collectors reading appConfig or settings see the new values.
        this.appConfig = appConfig
        applySettings(appConfig)
        configFlow.value = appConfig
    }

    companion object Companion : KLogging()

    init {
        /**
         * All values are read once from app resources at construction and never change afterwards.
         * A missing resource id throws here.
         */
        appId = getStringResource(StringResources.appId)
        appName = getStringResource(StringResources.appName)
        appVersion = getStringResource(StringResources.appVersion)
        managerBaseUrl = getStringResource(StringResources.managerBaseUrl)
        /**
         * The resource must name a ReleaseMode constant in any case, for example "test" becomes
         * TEST. Unknown text throws IllegalArgumentException. Locale.ROOT keeps the uppercasing
         * independent of the device language.
         */
        releaseMode = ReleaseMode.valueOf(getStringResource(StringResources.releaseMode).uppercase(Locale.ROOT))
        /**
         * Tablets and phones each read their own orientation resource, which must be "portrait",
         * "landscape" or "dynamic", ignoring case.
         */
        screenOrientation = if (ViewUtils.isTablet(application)) {
            ScreenOrientation.valueOf(getStringResource(StringResources.orientationTablet).uppercase(Locale.ROOT))
        } else {
            ScreenOrientation.valueOf(getStringResource(StringResources.orientationPhone).uppercase(Locale.ROOT))
        }
        supportedLanguages = loadStringArray(ArrayResources.supportedLanguages)
        feedbackUrlValue = getStringResource(StringResources.feedbackUrl)
        supportEmail = getStringResource(StringResources.supportEmail)
        isTrackingEnabled = getBooleanResource(BoolResources.trackingEnabled)
        isSharingEnabled = getBooleanResource(BoolResources.sharingEnabled)
        releaseBuild = getBooleanResource(BoolResources.releaseBuild)
        isEntitlementEnabled = getBooleanResource(BoolResources.entitlementEnabled)
        isDebugLoggingEnabled = getBooleanResource(BoolResources.debugLoggingEnabled)
        isStorytellingEnabled = getBooleanResource(SharedBoolResources.storytellingEnabled)
        isDebugModeEnabled = getBooleanResource(SharedBoolResources.debugModeEnabled)
        isTabletLayout = getBooleanResource(BoolResources.tabletLayout)
        productName = getStringResource(StringResources.productName)
        loginUrl = getStringResource(StringResources.loginUrl)
        privacyUrl = getStringResource(StringResources.privacyUrl)
        landscapeColumns = getIntResource(IntegerResources.landscapeColumns)
        landscapeRows = getIntResource(IntegerResources.landscapeRows)
        portraitColumns = getIntResource(IntegerResources.portraitColumns)
        portraitRows = getIntResource(IntegerResources.portraitRows)
        /**
         * Registers this object as a listener while construction is still running, so a callback
         * may arrive before configFlow is assigned on the next line.
         */
        metadataManager.addListener(this)
        /**
         * appConfig is still null at this point, so the flow starts empty until updateAppConfig is
         * called.
         */
        configFlow = MutableStateFlow(appConfig)
    }
}

/*
 * Answers the kiosk's configuration questions by reading ConfigSource on each call. URLs and ids
 * come from the app config's settings map, falling back to ConfigSource fields or built-in
 * resource pages. Feature flags combine ConfigSource booleans with string settings. Nothing is
 * cached, so answers change as soon as ConfigSource holds a new app config, and callers that need
 * updates collect appConfigFlow or configChanges.
 */
package kioskconfig

import android.app.Application
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.ConfigSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The kiosk's view of the configuration: the resource flags of [ConfigSource] combined with the
 * server's app config (its entitlement block and its `settings`).
 */
class KioskConfigurationManager(
    private val application: Application,
    private val configSource: ConfigSource
) {

    fun getAppConfig(): AppConfig? = configSource.appConfig

    /**
     * Null when no app config is loaded, when it has no settings or when the key is absent, so
     * every getter then falls back to its default.
     */
    private fun setting(key: String): String? = configSource.appConfig?.settings?.get(key)

    /**
     * The kiosk server: the `kioskBaseUrl` setting, else the manager base URL.
     */
    fun getBaseUrl(): String = setting(SETTING_KIOSK_BASE_URL) ?: configSource.managerBaseUrl.orEmpty()

    /**
     * The kiosk's id on the kiosk server (content package URLs): the `kioskId` setting, else the app id.
     */
    fun getKioskId(): String = setting(SETTING_KIOSK_ID) ?: configSource.appId.orEmpty()

    fun isEntitlementEnabled(): Boolean = configSource.isEntitlementEnabled

    /**
     * OAuth needs entitlement and an app config whose entitlement mode is "oauth".
     */
    fun isOAuthEnabled(): Boolean = isEntitlementEnabled() && configSource.isOauthLogin

    /**
     * Gives the same answer as isOAuthEnabled.
     */
    fun isOAuthLoginEnabled(): Boolean = isOAuthEnabled()

    /**
     * Logout through the browser: OAuth with front-channel logout configured.
     */
    fun isOAuthAvailable(): Boolean = isOAuthEnabled() && configSource.isEntitled

    /**
     * Kotlin's toBoolean is true only for "true" in any case, so an absent setting gives false.
     */
    fun isForcedLoginEnabled(): Boolean = setting(SETTING_FORCED_LOGIN).toBoolean()

    /**
     * The app config as it changes (the current one first).
     */
    val appConfigFlow: StateFlow<AppConfig?> get() = configSource.configFlow

    fun configChanges(): Flow<AppConfig?> = configSource.configFlow

    /**
     * Falls back through getBaseUrl, so with neither setting present the manager base URL is used.
     */
    fun getEntitlementBaseUrl(): String = setting("entitlementBaseUrl") ?: getBaseUrl()

    /**
     * The kiosk's own pages are dynamic resources unless a setting names another page; the archive
     * page is given as the action URL that opens it, which the kiosk handler hands on as it is.
     */
    fun getSubscriptionsUrl(): String = setting("subscriptionsUrl") ?: "resource://dynamic/subscriptions.html"

    fun getLoginUrl(): String = setting("loginUrl") ?: "resource://dynamic/login.html"

    fun getAccountUrl(): String = setting("accountUrl") ?: "resource://dynamic/account.html"

    fun getArchiveUrl(): String = setting("archiveUrl") ?: "purple://app/resource/dynamic/archive.html"

    /**
     * Login needs entitlement; a `loginEnabled` setting of "false" turns it off.
     */
    fun isLoginEnabled(): Boolean = isEntitlementEnabled() && setting("loginEnabled") != "false"

    fun isLoginAllowed(): Boolean = isLoginEnabled() && setting("loginAllowed") != "false"

    /**
     * Only the exact string "false" turns these flags off; "FALSE" or "no" leave logout, login and
     * kiosk features on.
     */
    fun isLogoutEnabled(): Boolean = setting("logoutEnabled") != "false"

    fun isAutomaticLoginEnabled(): Boolean = setting("automaticLogin").toBoolean()

    /**
     * Kiosk features (issue downloads) are on unless the `kioskSupported` setting says "false".
     */
    val isKioskSupported: Boolean get() = setting("kioskSupported") != "false"

    fun isKioskEnabledOnStart(): Boolean = isKioskSupported && setting("kioskEnabledOnStart") != "false"

    /**
     * Like isKioskEnabledOnStart, this needs kioskSupported not to be "false" as well as its own
     * setting.
     */
    val isKioskMode: Boolean get() = isKioskSupported && setting("kioskMode") != "false"

    private companion object {
        const val SETTING_KIOSK_BASE_URL = "kioskBaseUrl"
        const val SETTING_FORCED_LOGIN = "entitlementForcedLogin"
        const val SETTING_KIOSK_ID = "kioskId"
    }
}

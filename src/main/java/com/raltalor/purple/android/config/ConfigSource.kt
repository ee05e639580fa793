package com.raltalor.purple.android.config

import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for the data required by the app.
 */
interface ConfigSource {
    /**
     * A flow of [AppConfig] containing the config values of this app.
     */
    val configFlow: StateFlow<AppConfig?>

    /**
     * The [AppConfig] containing the config values of this app.
     */
    val appConfig: AppConfig?

    /**
     * The current [ReleaseMode] or null.
     */
    val releaseMode: ReleaseMode?

    /**
     * The product name.
     */
    val productName: String?

    /**
     * The login url for custom apps with password login.
     */
    val loginUrl: String?

    /**
     * A map with all relevant version info to identify this version of the app.
     */
    val versionInfo: Map<String, String>

    /**
     * The url of the privacy page of the app. In-App feedback is also submitted here.
     */
    val feedbackUrl: String?

    /**
     * Which app id does this app manage.
     */
    val appId: String?

    /**
     * The manager base url.
     */
    val managerBaseUrl: String?

    /**
     * The current app version of this app.
     */
    val appVersion: String?

    /**
     * Is the app currently in debug mode or not.
     */
    val isDebugModeEnabled: Boolean

    /**
     * Toggle for the storytelling feature.
     */
    val isStorytellingEnabled: Boolean

    /**
     * Indicates if tracking is enabled.
     */
    val isTrackingEnabled: Boolean

    /**
     * Indicates if logging is enabled for debug builds.
     */
    val isDebugLoggingEnabled: Boolean

    /**
     * Indicates if OAuth login is enabled for this app.
     *
     * @return Indicates if the OAuth login is supported
     */
    val isOauthLogin: Boolean

    /**
     * Indicates if front channel logout is configured for the entitlement.
     */
    val isEntitled: Boolean

    /**
     * Indicates if entitlement is enabled.
     */
    val isEntitlementEnabled: Boolean

    /**
     * App id, version, device and locale as string key-value pairs.
     */
    val appInfo: Map<String, String>

    /**
     * Replaces the [AppConfig].
     */
    fun updateAppConfig(appConfig: AppConfig?)
}

package com.raltalor.purple.android.plugin

import android.app.Application
import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import device.DeviceIdManager
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Represents an interface exposing plugins access to the application, its configuration, consent, device id
 * and coroutine dispatching.
 */
interface PluginContext {
    /**
     * Plugins receive the host application itself rather than a separate context.
     */
    val application: Application

    val consentManagementPlatform: ConsentManagementPlatform

    val deviceIdManager: DeviceIdManager

    val configurationManager: ConfigSource

    /**
     * Plugins should take dispatchers from here instead of hard-coding them, so the host controls
     * threading.
     */
    val dispatcherProvider: DispatcherProvider

    /**
     * Work launched here lives as long as the application scope.
     */
    val appCoroutineScope: CoroutineScope
}

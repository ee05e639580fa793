/*
 * Gathers the services handed to plugins into one value object, which PurplePluginManager builds
 * and passes to each plugin's constructor.
 */
package com.raltalor.purple.android.plugin

import android.app.Application
import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import device.DeviceIdManager
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import lifecycle.AppLifecycleService

/**
 * appLifecycleService is private and is not part of PluginContext, so code typed against the
 * interface does not see it.
 */
data class PluginContextImpl(
    override val application: Application,
    override val consentManagementPlatform: ConsentManagementPlatform,
    override val deviceIdManager: DeviceIdManager,
    override val configurationManager: ConfigSource,
    private val appLifecycleService: AppLifecycleService,
    override val dispatcherProvider: DispatcherProvider,
    override val appCoroutineScope: CoroutineScope,
) : PluginContext

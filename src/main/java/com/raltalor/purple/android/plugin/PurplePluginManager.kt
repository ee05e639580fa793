/*
 * Discovers plugin classes declared in the application manifest's meta-data and creates them when
 * the manager is constructed. loadPlugins keeps the meta-data keys whose value equals the
 * PurplePlugin class name. It resolves each injected provider into one shared PluginContextImpl,
 * then reflectively calls each class's PluginContext constructor. A plugin that fails to load is
 * reported and skipped, so the others still load.
 */
package com.raltalor.purple.android.plugin

import android.app.Application
import android.content.pm.PackageManager
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import device.DeviceIdManager
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import lifecycle.AppLifecycleService

class PurplePluginManager(
    private val application: Application,
    private val consentManagementPlatformProvider: javax.inject.Provider<ConsentManagementPlatform>,
    private val deviceIdManagerProvider: javax.inject.Provider<DeviceIdManager>,
    private val configurationManagerProvider: javax.inject.Provider<ConfigSource>,
    private val appLifecycleServiceProvider: javax.inject.Provider<AppLifecycleService>,
    private val dispatcherProviderProvider: javax.inject.Provider<DispatcherProvider>,
    private val appCoroutineScopeProvider: javax.inject.Provider<CoroutineScope>,
) : PluginManager {

    companion object : mu.KLogging()

    /**
     * Property initialisers and init blocks run in declaration order, so this list is filled
     * before the init block below logs it.
     */
    override val plugins = loadPlugins()

    init {
        logger.debug { "Loaded plugins: $plugins" }
    }

    private fun loadPlugins(): List<PurplePlugin> {
        val packageName = application.packageName
        val metaData =
            application.packageManager
                .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData ?: return emptyList()
        // Plugins are declared as manifest meta-data entries whose value is the plugin base class name
        val pluginClassNames =
            metaData.keySet()
                .filter { metaData.get(it) == "com.raltalor.purple.android.plugin.PurplePlugin" }
                .toList()
        // Returning here means no provider's get() is called when the manifest declares no plugin.
        if (pluginClassNames.isEmpty()) {
            return emptyList()
        }

        // Each provider is called once per load, and every plugin receives this same context
        // instance.
        val pluginContext =
            PluginContextImpl(
                application = application,
                consentManagementPlatform = consentManagementPlatformProvider.get(),
                deviceIdManager = deviceIdManagerProvider.get(),
                configurationManager = configurationManagerProvider.get(),
                appLifecycleService = appLifecycleServiceProvider.get(),
                dispatcherProvider = dispatcherProviderProvider.get(),
                appCoroutineScope = appCoroutineScopeProvider.get(),
            )
        val classLoader = application.classLoader
        val plugins = mutableListOf<PurplePlugin>()
        for (pluginName in pluginClassNames) {
            plugins +=
                try {
                    // The class must extend PurplePlugin and have a public constructor taking
                    // exactly PluginContext. Otherwise asSubclass or getConstructor throws, and
                    // the catch below handles it.
                    classLoader
                        .loadClass(pluginName)
                        .asSubclass(PurplePlugin::class.java)
                        .getConstructor(PluginContext::class.java)
                        .newInstance(pluginContext)
                        .also {
                            logger.info { "Created plugin '${it::class.java.simpleName}' with version: '${it.version}'" }
                        }
                } catch (e: Exception) {
                    CrashReportManager.logException("Could not create plugin '$pluginName': ${e.message}", e)
                    // The null makes the elvis operator run continue, so this plugin is left out
                    // and the loop goes on to the next name.
                    null
                } ?: continue
        }
        // Holds only the plugins that were created, and is empty if every one failed.
        return plugins
    }
}

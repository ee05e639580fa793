/*
 * Checks that the plugin manager creates the plugins named in the app's manifest meta-data, where
 * each key is a class name and its value is PurplePlugin's class name. The test rewrites the
 * meta-data in Robolectric's package info so that it names a class that does not exist and
 * GreetingPlugin. It then builds the manager with AppModule.providePluginManager from lambdas and
 * expects exactly one plugin, whose context holds the very consent platform and device ID manager
 * it was given.
 */
package com.raltalor.purple.android.plugin

import android.app.Application
import android.os.Bundle
import com.raltalor.purple.android.AppModule
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.config.KeyValueLookup
import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService
import dispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.SettingsManager

/** A plugin as a build would add one. */
class GreetingPlugin(context: PluginContext) : PurplePlugin(context) {
    override val version = "1.2"
    /**
     * Exposes the protected pluginContext so the test can compare the services handed to the
     * plugin.
     */
    val context: PluginContext get() = pluginContext
}

@RunWith(RobolectricTestRunner::class)
class PluginTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val graph = CoreGraph(app, "http://127.0.0.1/".toHttpUrl())

    @Test
    fun pluginsNamedInTheManifestAreCreatedWithTheAppsServicesAndAClassThatCannotLoadIsSkipped() {
        // The meta-data is replaced before the manager is built, so the manager only ever sees
        // these two entries.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = Bundle().apply {
            putString("no.such.Plugin", PurplePlugin::class.java.name)
            putString(GreetingPlugin::class.java.name, PurplePlugin::class.java.name)
        }
        // The lookup returns null for every key.
        val cmp = ConsentManagementPlatformFactory(
            app, SettingsManager(app, graph.appPreferences), object : KeyValueLookup { override fun lookup(key: String): String? = null }
        ).createConsentManagementPlatform()

        // The cmp lambda returns the same instance each time, which is what lets assertSame hold
        // below.
        val manager = AppModule.providePluginManager(
            app, { cmp }, { graph.deviceIdManager }, { graph.runtimeConfig }, { DefaultAppLifecycleService(app) },
            { DefaultDispatcherProvider() }, { CoroutineScope(SupervisorJob()) },
        )

        // single() fails on zero or several plugins, so the class that cannot load must be skipped
        // rather than cause an error or an extra entry.
        val plugin = manager.plugins.single() as GreetingPlugin
        assertSame(cmp, plugin.context.consentManagementPlatform)
        assertSame(graph.deviceIdManager, plugin.context.deviceIdManager)
    }
}

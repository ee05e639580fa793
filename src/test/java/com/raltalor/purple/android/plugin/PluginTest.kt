package com.raltalor.purple.android.plugin

import android.app.Application
import android.os.Bundle
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.config.KeyValueLookup
import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService
import dispatchers.DefaultDispatcherProvider
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.StorageManager

/** A plugin as a build would add one. */
class GreetingPlugin(context: PluginContext) : PurplePlugin(context) {
    override val version = "1.2"
    val context: PluginContext get() = pluginContext
}

@RunWith(RobolectricTestRunner::class)
class PluginTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val graph = CoreGraph(app, "http://127.0.0.1/".toHttpUrl())

    private fun metaData(): Bundle {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        return info.metaData ?: Bundle().also { info.metaData = it }
    }

    @Test
    fun pluginsNamedInTheManifestAreCreatedWithTheirContext() {
        metaData().putString(GreetingPlugin::class.java.name, "com.raltalor.purple.android.plugin.PurplePlugin")
        metaData().putString("no.such.Plugin", "com.raltalor.purple.android.plugin.PurplePlugin")
        val cmp = ConsentManagementPlatformFactory(
            app, StorageManager(app, graph.appPreferences), object : KeyValueLookup { override fun lookup(key: String): String? = null }
        ).createConsentManagementPlatform()

        // AppModule.providePluginManager
        val manager: PluginManager = PurplePluginManager(
            app,
            Provider { cmp },
            Provider { graph.deviceIdManager },
            Provider { graph.runtimeConfig },
            Provider { DefaultAppLifecycleService(app) },
            Provider { DefaultDispatcherProvider() },
            Provider { CoroutineScope(SupervisorJob()) },
        )

        val plugin = manager.plugins.single() as GreetingPlugin
        assertSame(app, plugin.context.application)
        assertSame(cmp, plugin.context.consentManagementPlatform)
        assertEquals(graph.deviceIdManager.deviceId, plugin.context.deviceIdManager.deviceId)
        assertSame(graph.runtimeConfig, plugin.context.configurationManager)
    }
}

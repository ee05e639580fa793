/*
 * Keeps an in-memory map of config strings that lookup reads without blocking. The constructor
 * registers the manager as a listener of the resources manager, and each onChanged launches a
 * reload on the IO dispatcher. The reload replaces the whole map in one assignment.
 */
package com.raltalor.purple.android.config

import android.app.Application
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltalor.purple.android.commons.ktx.createScope
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.resources.ResourceStore
import dispatchers.DispatcherProvider
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import mu.KLogging

/**
 * Key/value settings shipped with the dynamic app resources: the JSON object of string values in
 * `dynamic_config.json`. Reloaded whenever the
 * resources change; a key without value, or an unreadable file, looks up as null.
 */
class PurpleDynamicConfigManager(
    private val application: Application,
    private val resourcesManager: PurpleAppResourcesManager,
    dispatcherProvider: DispatcherProvider
) : KeyValueLookup, ResourceStore.Listener {

    /**
     * Volatile so that a map swapped in by the IO coroutine is seen by lookup callers on other
     * threads.
     */
    @Volatile
    private var values: Map<String, String> = emptyMap()

    /**
     * The SupervisorJob keeps one failed reload from cancelling later ones.
     */
    private val scope = createScope(SupervisorJob(), dispatcherProvider.io)

    init {
        resourcesManager.addListener(this)
    }

    override fun lookup(key: String): String? = values[key]

    override fun onChanged(changed: Boolean) {
        scope.launch {
            values = try {
                // A missing file yields null, and orEmpty turns that into an empty map, which
                // clears any earlier values.
                resourcesManager.getFile(FILENAME)?.reader()?.use {
                    Gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
                }.orEmpty()
            } catch (e: Exception) {
                logger.error(e) { "Could not load $FILENAME" }
                emptyMap()
            }
        }
    }

    companion object : KLogging() {
        private const val FILENAME = "dynamic_config.json"
    }
}

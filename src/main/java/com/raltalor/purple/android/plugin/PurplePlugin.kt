package com.raltalor.purple.android.plugin

/**
 * Abstract class representing a plugin loaded by [PurplePluginManager].
 */
abstract class PurplePlugin(
    protected val pluginContext: PluginContext,
) {
    /**
     * Only used by the manager for logging when the plugin is created.
     */
    abstract val version: String
}

/*
 * Exposes a read-only list of plugins and offers no way to change it.
 */
package com.raltalor.purple.android.plugin

/**
 * Holds the plugins the manifest declares (meta-data whose value is
 * `com.raltalor.purple.android.plugin.PurplePlugin`, see [PurplePluginManager]).
 */
interface PluginManager {
    val plugins: List<PurplePlugin>
}

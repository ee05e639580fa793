/*
 * Gson-mapped tracking settings used at two levels. fromMap builds a root whose only content is
 * the transient services map, with each entry read as a TrackingServiceConfig through a JSON round
 * trip. The data fields describe a single event's settings. serviceConfigs is how tracking code
 * reaches the per-service entries.
 */
package com.raltalor.purple.android.tracking

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * The tracking config. The whole config ([fromMap]) holds one service config per key ("default",
 * "airship", ...); inside a service config the same type describes one view, action or purchase:
 * `enabled` overrides the service's default, the other maps are the service's settings (templates
 * such as `{{CONTENT_NAME}}` are filled from the event's parameters).
 */
data class TrackingConfig(
    @SerializedName("enabled")
    val isEnabled: Boolean? = null,
    @SerializedName("properties")
    val properties: Map<String, Any?> = emptyMap(),
    @SerializedName("attributes")
    val attributes: Map<String, String?> = emptyMap(),
    @SerializedName("parameters")
    val parameters: Map<String, String?> = emptyMap(),
    @SerializedName("options")
    val options: Map<String, Any?> = emptyMap(),
    @SerializedName("fields")
    val fields: Map<String, String?> = emptyMap(),
) {
    /**
     * Transient keeps Gson from reading or writing it, so only fromMap fills it and a Gson-built
     * instance has none. Because it is outside the constructor, it is also left out of equals and
     * copy.
     */
    @Transient
    private var services: Map<String, TrackingServiceConfig> = emptyMap()

    fun enabled(): Boolean? = isEnabled

    internal fun serviceConfigs(): Map<String, TrackingServiceConfig> = services

    /** The type the config files are read as. */
    class ConfigTypeToken : TypeToken<Map<String, Any>>()

    companion object {
        private val gson = Gson()

        /**
         * Each top-level entry of [config] is one service config.
         */
        fun fromMap(config: Map<String, Any>?): TrackingConfig = TrackingConfig().apply {
            // Each raw value is turned back into a JSON tree and read as TrackingServiceConfig.
            // For example, {"default": {...}} yields one entry keyed default, and a null config
            // gives an empty map.
            services = config.orEmpty().mapValues { (_, value) ->
                gson.fromJson(gson.toJsonTree(value), TrackingServiceConfig::class.java)
            }
        }
    }
}

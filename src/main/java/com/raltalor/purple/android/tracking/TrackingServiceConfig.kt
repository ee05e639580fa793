/*
 * Holds per-category tracking switches that Gson reads through the serialized names, and combines
 * several such configs into one. Each category (events, views, purchases, attributes) has a
 * nullable default and a name-keyed map of per-name settings. merge walks its inputs in order, so
 * later configs override earlier ones, both for defaults and for matching map keys.
 */
package com.raltalor.purple.android.tracking

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * A null default flag means this config does not set that default, and merge then keeps whatever
 * an earlier config set.
 */
internal data class TrackingServiceConfig(
    /**
     * Default value for tracking event names not represented in [eventConfigs].
     */
    @SerializedName("eventsEnabledByDefault")
    var eventsEnabledByDefault: Boolean? = null,
    /**
     * Default value for tracking view names not represented in [viewConfigs].
     */
    @SerializedName("viewsEnabledByDefault")
    var viewsEnabledByDefault: Boolean? = null,
    /**
     * Default value for tracking purchase names not represented in [purchaseConfigs].
     */
    @SerializedName("purchasesEnabledByDefault")
    var purchasesEnabledByDefault: Boolean? = null,
    /**
     * Default value for tracking attributes not represented in [attributeConfigs].
     */
    @SerializedName("attributesEnabledByDefault")
    var attributesEnabledByDefault: Boolean? = null,
    @SerializedName("events")
    var eventConfigs: Map<String, TrackingConfig> = mutableMapOf(),
    @SerializedName("views")
    var viewConfigs: Map<String, TrackingConfig> = mutableMapOf(),
    @SerializedName("purchases")
    var purchaseConfigs: Map<String, TrackingConfig> = mutableMapOf(),
    @SerializedName("attributes")
    var attributeConfigs: Map<String, AttributeConfig> = mutableMapOf(),
) {
    internal companion object {
        /**
         * Later arguments win. For example, in merge(a, b) where a has eventsEnabledByDefault
         * true, a false in b yields false, while a null in b keeps true. Null arguments are
         * skipped, and with no non-null arguments every default stays null and every map is empty.
         */
        fun merge(vararg configs: TrackingServiceConfig?): TrackingServiceConfig {
            val mergedConfig = TrackingServiceConfig()
            // Fresh maps collect the entries, so no input's map is modified and the result shares
            // no map with an input.
            val eventConfigs: MutableMap<String, TrackingConfig> = HashMap()
            val viewConfigs: MutableMap<String, TrackingConfig> = HashMap()
            val purchaseConfigs: MutableMap<String, TrackingConfig> = HashMap()
            val attributeConfigs: MutableMap<String, AttributeConfig> = HashMap()
            for (config in configs) {
                if (config != null) {
                    config.eventsEnabledByDefault?.let {
                        mergedConfig.eventsEnabledByDefault = it
                    }
                    config.viewsEnabledByDefault?.let {
                        mergedConfig.viewsEnabledByDefault = it
                    }
                    config.purchasesEnabledByDefault?.let {
                        mergedConfig.purchasesEnabledByDefault = it
                    }
                    config.attributesEnabledByDefault?.let {
                        mergedConfig.attributesEnabledByDefault = it
                    }
                    // A key present in several configs takes the whole entry of the last one,
                    // without combining the entries field by field.
                    for (pair in config.eventConfigs) {
                        eventConfigs[pair.key] = pair.value
                    }
                    for (pair in config.viewConfigs) {
                        viewConfigs[pair.key] = pair.value
                    }
                    for (pair in config.purchaseConfigs) {
                        purchaseConfigs[pair.key] = pair.value
                    }
                    for (pair in config.attributeConfigs) {
                        attributeConfigs[pair.key] = pair.value
                    }
                }
            }
            mergedConfig.eventConfigs = eventConfigs
            mergedConfig.viewConfigs = viewConfigs
            mergedConfig.purchaseConfigs = purchaseConfigs
            mergedConfig.attributeConfigs = attributeConfigs
            return mergedConfig
        }
    }
}

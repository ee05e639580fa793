/*
 * Gson-mapped settings for passing one user attribute to a tracking service. An instance is handed
 * to each service's setAttribute and removeAttribute.
 */
package com.raltalor.purple.android.tracking

import com.google.gson.annotations.SerializedName

/**
 * How one user attribute goes to a service: `enabled` overrides the service's default,
 * `properties` (e.g. `name`) and `attributes` (e.g. `tag_group`) are the service's own settings.
 */
data class AttributeConfig(
    @SerializedName("enabled")
    val isEnabled: Boolean? = null,
    @SerializedName("properties")
    val properties: Map<String, Any?> = emptyMap(),
    @SerializedName("attributes")
    val attributes: Map<String, Any?> = emptyMap(),
) {
    /**
     * Null means unset, leaving the choice to the service's own default.
     */
    fun enabled(): Boolean? = isEnabled
}

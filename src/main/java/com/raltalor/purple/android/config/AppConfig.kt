package com.raltalor.purple.android.config

import com.google.gson.annotations.SerializedName

/**
 * Contains the configuration of an app.
 */
class AppConfig(

        /**
         * The base url of the app.
         */
        @SerializedName("appUrl")
        private val appUrl: String? = null,

        /**
         * The template for the url to download a single issue.
         */
        @SerializedName("issueUrlTemplate")
        val issueUrlTemplate: String? = null,

        /**
         * The template for the url to download all issue pages.
         */
        @SerializedName("issuePageUrlTemplate")
        val issuePageUrlTemplate: String? = null,

        /**
         * The url from where to download the resources.
         */
        @SerializedName("resourcesUrl")
        val resourcesUrl: String? = null,

        /**
         * Timestamp of the resources' last modification.
         */
        @SerializedName("resourcesLastModified")
        val resourcesLastModified: Long = 0,

        /**
         * A map of config keys to value strings.
         */
        @SerializedName("settings")
        val settings: Map<String, String> = HashMap(),

        /**
         * Configuration for sharing functionality.
         */
        @SerializedName("sharing")
        val sharingConfig: SharingConfig = SharingConfig(),

        /**
         * Configuration for entitlement functionality.
         */
        @SerializedName("entitlement")
        val entitlementConfig: EntitlementConfig = EntitlementConfig(),
    ) {

    /**
     * Value equality over all eight fields, including the nested sharing and entitlement configs,
     * so a reloaded config with the same content compares equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AppConfig) {
            return false
        }
        if (appUrl != other.appUrl) {
            return false
        }
        if (issueUrlTemplate != other.issueUrlTemplate) {
            return false
        }
        if (issuePageUrlTemplate != other.issuePageUrlTemplate) {
            return false
        }
        if (resourcesUrl != other.resourcesUrl) {
            return false
        }
        if (resourcesLastModified != other.resourcesLastModified) {
            return false
        }
        // Map equality compares entries, not insertion order, so two settings maps holding the
        // same pairs are equal.
        if (settings != other.settings) {
            return false
        }
        if (sharingConfig != other.sharingConfig) {
            return false
        }
        if (entitlementConfig != other.entitlementConfig) {
            return false
        }
        return true
    }

    /**
     * Combines the same fields as equals, in the same order, with multiplier 31. Nullable strings
     * contribute 0 when null.
     */
    override fun hashCode(): Int {
        var result = appUrl?.hashCode() ?: 0
        result = 31 * result + (issueUrlTemplate?.hashCode() ?: 0)
        result = 31 * result + (issuePageUrlTemplate?.hashCode() ?: 0)
        result = 31 * result + (resourcesUrl?.hashCode() ?: 0)
        // resourcesLastModified defaults to 0 when the key is absent, and that 0 takes part in the
        // hash and in equals like any other value.
        result = 31 * result + resourcesLastModified.hashCode()
        result = 31 * result + settings.hashCode()
        result = 31 * result + sharingConfig.hashCode()
        result = 31 * result + entitlementConfig.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppConfig(appUrl=$appUrl, issueUrlTemplate=$issueUrlTemplate, issuePageUrlTemplate=$issuePageUrlTemplate, resourcesUrl=$resourcesUrl, resourcesLastModified=$resourcesLastModified, settings=$settings, sharingConfig=$sharingConfig, entitlementConfig=$entitlementConfig)"
    }
}

/*
 * Holds the entitlement mode text and the front-channel-logout flag, read by Gson into AppConfig's
 * "entitlement" entry, defaulting to "entitlement" and false when keys are absent. Equality and
 * hashing cover both fields, so AppConfig equality reflects them.
 */
package com.raltalor.purple.android.config

import com.google.gson.annotations.SerializedName

class EntitlementConfig(
        /**
         * The entitlement mode.
         */
        @SerializedName("mode")
        val mode: String = "entitlement",

        /**
         * Indicates if front channel logout is used.
         */
        @SerializedName("frontChannelLogout")
        val isFrontChannelLogout: Boolean = false
    ) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EntitlementConfig) {
            return false
        }
        if (mode != other.mode) {
            return false
        }
        return isFrontChannelLogout == other.isFrontChannelLogout
    }

    override fun hashCode(): Int {
        // Mixes the mode hash with the flag hash by factor 31, using the same two fields equals
        // compares.
        var result = mode.hashCode()
        result = 31 * result + isFrontChannelLogout.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntitlementConfig(mode=$mode, frontChannelLogout=$isFrontChannelLogout)"
    }
}

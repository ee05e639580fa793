/*
 * Holds a cached JSON payload with its app and SDK versions and an expiry time.
 */
package app.cache

import com.urbanairship.json.JsonValue

data class CacheEntity(
    val key: String,
    val appVersion: String,
    val sdkVersion: String,
    val expireOn: Long,
    val data: JsonValue,
) {
    /**
     * A target exactly equal to expireOn is not expired yet.
     */
    fun isExpired(targetExpiryDate: Long) = targetExpiryDate > expireOn
}

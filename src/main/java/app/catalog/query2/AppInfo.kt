/*
 * Holds app identity input; apiKey and preview are left out of serialized input while Absent.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class AppInfo(
    val appId: String,
    val appVersion: String,
    val apiKey: Optional<String?> = Optional.Absent,
    val preview: Optional<Boolean?> = Optional.Absent,
)

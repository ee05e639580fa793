/*
 * Input object carrying five required device strings and an optional screen width.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class DeviceInfo(
        val deviceId: String,
        val locale: String,
        val platform: String,
        val deviceModel: String,
        val deviceOs: String,
        val smallestScreenWidthDp: Optional<Int?> = Optional.Absent
)

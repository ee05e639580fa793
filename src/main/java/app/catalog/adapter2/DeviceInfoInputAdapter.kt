/*
 * Serializes DeviceInfo into the fields of a JSON object opened by the caller: five required
 * strings in a fixed order, then an optional screen width.
 */
package app.catalog.adapter2

import app.catalog.query2.DeviceInfo
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object DeviceInfoInputAdapter : Adapter<DeviceInfo> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeviceInfo) {
        // deviceId, locale, platform, deviceModel and deviceOs have no Optional wrapper, so every
        // call writes all five keys with their values as given.
        writer.name("deviceId")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.deviceId
        )
        writer.name("locale")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.locale
        )
        writer.name("platform")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.platform
        )
        writer.name("deviceModel")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.deviceModel
        )
        writer.name("deviceOs")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.deviceOs
        )
        // Absent omits the key, while Present(null) writes null, because NullableIntAdapter
        // handles null itself and present() only unwraps the Optional. For example, Present(600)
        // writes "smallestScreenWidthDp": 600.
        if (value.smallestScreenWidthDp is Optional.Present) {
            writer.name("smallestScreenWidthDp")
            NullableIntAdapter.present().toJson(
                writer,
                customScalarAdapters,
                value.smallestScreenWidthDp
            )
        }
    }

    /**
     * DeviceInfo is an input type sent with requests, so decoding it always throws.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeviceInfo {
        throw IllegalStateException("Input type used in output position")
    }
}

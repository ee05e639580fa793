package app.catalog.adapter2

import app.catalog.query2.DeviceInfo
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import json.JsonWriter2

/**
 * The five string fields are always written, in the fixed order deviceId, locale, platform,
 * deviceModel, deviceOs.
 */
object DeviceInfoInputAdapter : Adapter<DeviceInfo> {
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: DeviceInfo) {
        writer.name("deviceId")
        Adapters.a.toJson(
            writer,
            customScalarAdapters,
            value.deviceId
        )
        writer.name("locale")
        Adapters.a.toJson(
            writer,
            customScalarAdapters,
            value.locale
        )
        writer.name("platform")
        Adapters.a.toJson(
            writer,
            customScalarAdapters,
            value.platform
        )
        writer.name("deviceModel")
        Adapters.a.toJson(
            writer,
            customScalarAdapters,
            value.deviceModel
        )
        writer.name("deviceOs")
        Adapters.a.toJson(
            writer,
            customScalarAdapters,
            value.deviceOs
        )
        // smallestScreenWidthDp is the only optional field here. It is left out entirely unless
        // Present, and when present it comes after the five string fields.
        if (value.smallestScreenWidthDp is Optional.Present) {
            writer.name("smallestScreenWidthDp")
            Adapters.e(Adapters.k).toJson(
                writer,
                customScalarAdapters,
                value.smallestScreenWidthDp
            )
        }
    }

    /**
     * This is an input-only type, so reading one always throws.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeviceInfo {
        throw IllegalStateException("Input type used in output position")
    }
}

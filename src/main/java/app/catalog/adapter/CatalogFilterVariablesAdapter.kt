/*
 * Serializes the variables of IssueSyncQuery into JSON. Variables are only written, so fromJson
 * refuses to parse. appInfo, deviceInfo, authorization and filter are always written through their
 * input-object adapters, while after is optional.
 */
package app.catalog.adapter

import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.ProductFilterAdapter
import app.catalog.adapter2.SubscriptionAccessInputAdapter
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogFilterVariablesAdapter : Adapter<IssueSyncQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncQuery {
        // Reading variables back is not supported, and every call throws.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSyncQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        SubscriptionAccessInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        writer.name("filter")
        ProductFilterAdapter.obj().toJson(writer, customScalarAdapters, value.filter)
        // An Optional.Absent after leaves the key out of the request. Optional.Present(null)
        // writes "after": null through the nullable adapter.
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
        }
    }
}

/*
 * Serializes the variables of CheckSubscriptionCodesMutation to JSON and is write-only, so
 * fromJson fails at once with IllegalStateException through error().
 */
package app.catalog.adapter

import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation

public object CatalogInputAdapter2 : Adapter<CheckSubscriptionCodesMutation> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckSubscriptionCodesMutation {
        error("Input type used in output position")
    }

    /**
     * Writes only name-value pairs, so the caller must already have begun the enclosing JSON
     * object and must close it afterwards; keys come out in the fixed order appInfo, deviceInfo,
     * subscriptionCodes.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckSubscriptionCodesMutation) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("subscriptionCodes")
        // Each code is written as a JSON string inside an array, e.g. listOf("A", "B") becomes
        // ["A","B"].
        StringAdapter.list().toJson(writer, customScalarAdapters, value.subscriptionCodes)
    }
}

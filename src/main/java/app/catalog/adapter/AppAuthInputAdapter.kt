/*
 * Serializes the variables of the app catalog metadata query to JSON. App info, device info and
 * authorization are each written as a nested object by its own input adapter, in that fixed order.
 */
package app.catalog.adapter

import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.SubscriptionAccessInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.AppCatalogMetadataQuery
import com.apollographql.apollo3.api.json.JsonWriter

object AppAuthInputAdapter : Adapter<AppCatalogMetadataQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppCatalogMetadataQuery {
        // Variables are only ever written, so reading them back is rejected outright.
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Writes names and values only and opens no braces here, so the caller must already have begun
     * the enclosing object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppCatalogMetadataQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        SubscriptionAccessInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
    }
}

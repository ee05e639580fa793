/*
 * Serializes a CatalogProductsQuery as a GraphQL input object and rejects any attempt to read one
 * back. toJson writes four named fields in a fixed order: appInfo, deviceInfo and authorization
 * each go through their own adapter wrapped with obj(), and productId goes through StringAdapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.SubscriptionAccessInputAdapter
import com.raltalor.purple.android.catalog.CatalogProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object ClientInfoInputAdapter : Adapter<CatalogProductsQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CatalogProductsQuery {
        // Reading always fails, so this adapter can only be used where a value is sent, never
        // where one is parsed from a response.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CatalogProductsQuery,
    ) {
        // No beginObject or endObject appears here, so the caller must already have opened the
        // enclosing JSON object before calling toJson and must close it afterwards.
        writer.name("appInfo")
        AppInfoInputAdapter
            .obj()
            .toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter
            .obj()
            .toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        SubscriptionAccessInputAdapter
            .obj()
            .toJson(writer, customScalarAdapters, value.authorization)
        writer.name("productId")
        StringAdapter.toJson(writer, customScalarAdapters, value.productId)
    }
}

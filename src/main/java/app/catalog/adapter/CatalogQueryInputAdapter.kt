/*
 * Serializes the variables of the catalog subscriptions query. App info, device info and
 * authorization are always written as nested objects. Filter, first and after are optional and
 * appear in the JSON only when set.
 */
package app.catalog.adapter

import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.ProductFilterInputAdapter2
import app.catalog.adapter2.SubscriptionAccessInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.CatalogSubscriptionsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogQueryInputAdapter : Adapter<CatalogSubscriptionsQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogSubscriptionsQuery {
        // Parsing variables is not supported, so this always throws.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogSubscriptionsQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        SubscriptionAccessInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // Absent optionals are skipped entirely, so the name is written only when a value follows.
        // A Present holding null still writes the name, followed by a JSON null.
        if (value.filter is Optional.Present) {
            writer.name("filter")
            // The chain unwraps Present, allows null, and then writes the filter as a nested
            // object.
            ProductFilterInputAdapter2.obj().nullable().present().toJson(writer, customScalarAdapters, value.filter as Optional.Present)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            // For example, first = Optional.Present(20) writes "first": 20, while Optional.Absent
            // writes neither name nor value.
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first as Optional.Present)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after as Optional.Present)
        }
    }
}

/*
 * Serializes the variables of CatalogIssuesQuery, and parsing is not supported. appInfo,
 * deviceInfo and authorization are required and always written. filter, issueComparators, first
 * and after are Optional and are written only when Present, so an Absent value becomes a missing
 * key rather than null.
 */
package app.catalog.adapter

import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.IndexedPropertyInputAdapter
import app.catalog.adapter2.ProductFilterAdapter
import app.catalog.adapter2.SubscriptionAccessInputAdapter
import com.raltalor.purple.android.catalog.CatalogIssuesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogQueryVariablesAdapter3 : Adapter<CatalogIssuesQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogIssuesQuery {
        // Variables are only sent, never read, so this always throws.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogIssuesQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        SubscriptionAccessInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // In the adapter chain, obj() wraps the input object, nullable() lets Present(null) write
        // a JSON null, and present() unwraps the Optional.
        if (value.filter is Optional.Present) {
            writer.name("filter")
            ProductFilterAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filter)
        }
        if (value.issueComparators is Optional.Present) {
            writer.name("issueComparators")
            // list() writes a JSON array with one object per element, and an empty list writes [].
            IndexedPropertyInputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.issueComparators)
        }
        // For example, first = Optional.Present(20) writes "first": 20, while Optional.Absent
        // writes nothing.
        if (value.first is Optional.Present) {
            writer.name("first")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
        }
    }
}

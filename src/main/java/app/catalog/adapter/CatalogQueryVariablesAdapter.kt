/*
 * Serializes the variables of the publication products query into JSON, and works in one direction
 * only, since fromJson always throws. toJson writes appInfo, deviceInfo and authorization
 * unconditionally through their input adapters. It then writes each of the five optional variables
 * only when it is Optional.Present. All of them become fields of an object the caller has already
 * opened.
 */
package app.catalog.adapter

import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.ProductFilterAdapter
import app.catalog.adapter2.ProductFilterInputAdapter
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
import com.raltalor.purple.android.catalog.CatalogPublicationProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter

internal object CatalogQueryVariablesAdapter : Adapter<CatalogPublicationProductsQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationProductsQuery {
        // Variables are only ever written to a request, so reading this type back from JSON is
        // treated as misuse and fails immediately.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationProductsQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        SubscriptionAccessInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // An Absent filter leaves the "filter" key out entirely, while Present(null) still writes
        // the key: nullable() emits JSON null and present() unwraps the Optional. The same rule
        // applies to the four checks below.
        if (value.filter is Optional.Present) {
            writer.name("filter")
            ProductFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.filter)
        }
        if (value.maxUnlockableIssues is Optional.Present) {
            writer.name("maxUnlockableIssues")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.maxUnlockableIssues)
        }
        if (value.unlockableIssuesFilter is Optional.Present) {
            writer.name("unlockableIssuesFilter")
            ProductFilterAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.unlockableIssuesFilter)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first)
        }
        // after is a nullable string, so Present(null) serializes as "after": null rather than
        // being dropped.
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
        }
    }
}

/*
 * Writes the variables of a publications query as JSON name/value pairs, and any attempt to read
 * them back throws. Required variables are written on every call, while each Optional one is
 * written only when Present. Each value passes through a chain of wrappers built on a per-type
 * input adapter. The method never calls beginObject or endObject, so the caller must already have
 * opened the enclosing object.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.SubscriptionAccessInputAdapter
import app.catalog.adapter2.PublicationFilterInputAdapter
import app.catalog.adapter2.IssueLookupInputAdapter
import app.catalog.adapter2.ProductFilterAdapter
import app.catalog.adapter2.IndexedPropertyInputAdapter

object CatalogVariablesAdapter : Adapter<CatalogPublicationsQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CatalogPublicationsQuery {
        // Variables are written but never read, so every fromJson call fails with
        // IllegalStateException.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CatalogPublicationsQuery,
    ) {
        // appInfo, deviceInfo and authorization are required, and each is written as a nested
        // object through obj().
        writer.name("appInfo")
        AppInfoInputAdapter.obj()
            .toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj()
            .toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        SubscriptionAccessInputAdapter
            .obj()
            .toJson(writer, customScalarAdapters, value.authorization)
        // Optional variables are only written when they are present.
        if (value.filter is Optional.Present) {
            writer.name("filter")
            // The wrappers apply from the inside out: obj() writes the object, nullable() lets a
            // null through, and present() unwraps the Optional. So Absent omits the key,
            // Present(null) writes "filter": null, and Present(x) writes the object.
            PublicationFilterInputAdapter
                .obj()
                .nullable()
                .present()
                .toJson(writer, customScalarAdapters, value.filter)
        }
        if (value.sort is Optional.Present) {
            writer.name("sort")
            // list() adds a JSON array around the sort objects, so Present(listOf(a, b)) writes an
            // array of two objects.
            IssueLookupInputAdapter
                .obj()
                .list()
                .nullable()
                .present()
                .toJson(writer, customScalarAdapters, value.sort)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            NullableIntAdapter.present()
                .toJson(writer, customScalarAdapters, value.first)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present()
                .toJson(writer, customScalarAdapters, value.after)
        }
        // includeIssues goes through BooleanAdapter without nullable() or present(), so it is
        // written on every call and can never be null.
        writer.name("includeIssues")
        BooleanAdapter
            .toJson(writer, customScalarAdapters, value.includeIssues)
        if (value.issueFilter is Optional.Present) {
            writer.name("issueFilter")
            ProductFilterAdapter
                .obj()
                .nullable()
                .present()
                .toJson(writer, customScalarAdapters, value.issueFilter)
        }
        if (value.issueComparators is Optional.Present) {
            writer.name("issueComparators")
            IndexedPropertyInputAdapter
                .obj()
                .list()
                .nullable()
                .present()
                .toJson(writer, customScalarAdapters, value.issueComparators)
        }
        // issueFirst and issueAfter take the same form as first and after: an Int or a String that
        // may be sent as null or left out entirely.
        if (value.issueFirst is Optional.Present) {
            writer.name("issueFirst")
            NullableIntAdapter.present()
                .toJson(writer, customScalarAdapters, value.issueFirst)
        }
        if (value.issueAfter is Optional.Present) {
            writer.name("issueAfter")
            NullableStringAdapter.present()
                .toJson(writer, customScalarAdapters, value.issueAfter)
        }
    }
}

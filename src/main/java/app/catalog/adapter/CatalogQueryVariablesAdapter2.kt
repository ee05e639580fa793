/*
 * Serializes the variables of a CatalogCategoriesQuery into a JSON writer, field by field, and
 * refuses to parse them back. The appInfo, deviceInfo, authorization and includeIssues values are
 * written on every call. Each Optional field is written only when it is Optional.Present, so an
 * Absent value leaves its key out of the output entirely. Nested input objects and lists are
 * handed to their own input adapters, wrapped with obj(), list(), nullable() and optional() to
 * match each field's shape.
 */
package app.catalog.adapter

import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.CategoryFilterInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.IndexedPropertyInputAdapter
import app.catalog.adapter2.NameOrPropertyInputAdapter
import app.catalog.adapter2.ProductFilterAdapter
import app.catalog.adapter2.SubscriptionAccessInputAdapter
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
import com.apollographql.apollo3.api.optional
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * An adapter used by [CatalogCategoriesQuery].
 *
 * Its purpose is to adapt the information used to perform the query on the API.
 */
object CatalogQueryVariablesAdapter2 : Adapter<CatalogCategoriesQuery> {
    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery {
        // The query type is only ever sent as input, so any attempt to read it from a response
        // fails here with IllegalStateException.
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Writes name/value pairs straight into the writer without opening an object of its own, so
     * the enclosing JSON object has to be begun before this call and ended after it.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        SubscriptionAccessInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // The Present check tells an omitted variable apart from an explicit null: Optional.Absent
        // writes nothing, while Optional.Present(null) writes "filter" followed by a JSON null
        // through the nullable() layer.
        if (value.filter is Optional.Present) {
            writer.name("filter")
            CategoryFilterInputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.filter)
        }
        if (value.sort is Optional.Present) {
            writer.name("sort")
            // sort is a nullable list of objects, so a Present empty list is written as [] and a
            // Present null as null.
            NameOrPropertyInputAdapter.obj().list().nullable().optional().toJson(writer, customScalarAdapters, value.sort)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            // Same Present rule for a nullable Int: Present(20) writes "first": 20, and
            // Present(null) writes "first": null.
            NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.first)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.after)
        }
        // includeIssues is a non-optional Boolean, so it is written on every call with no Present
        // check.
        writer.name("includeIssues")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.includeIssues)
        // The issue fields repeat the shapes of filter, sort, first and after with their own
        // adapters, and each is written only when Present.
        if (value.issueFilter is Optional.Present) {
            writer.name("issueFilter")
            ProductFilterAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.issueFilter)
        }
        if (value.issueComparators is Optional.Present) {
            writer.name("issueComparators")
            IndexedPropertyInputAdapter.obj().list().nullable().optional().toJson(writer, customScalarAdapters, value.issueComparators)
        }
        if (value.issueFirst is Optional.Present) {
            writer.name("issueFirst")
            NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.issueFirst)
        }
        if (value.issueAfter is Optional.Present) {
            writer.name("issueAfter")
            NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.issueAfter)
        }
    }
}

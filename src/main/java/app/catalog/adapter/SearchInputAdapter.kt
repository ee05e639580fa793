/*
 * Serializes the variables of the catalog search query. The app info, device info, authorization
 * and phrase fields are always written. The remaining seven are optional, and each is written only
 * when it holds Optional.Present. Nested inputs go through their own adapters, wrapped by obj()
 * for objects and by nullable() where null is allowed.
 */
package app.catalog.adapter

import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.ProductFilterAdapter
import app.catalog.adapter2.SearchResultSortCriteriaAdapter
import app.catalog.adapter2.SubscriptionAccessInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.CatalogSearchQuery
import com.apollographql.apollo3.api.json.JsonWriter

object SearchInputAdapter : Adapter<CatalogSearchQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogSearchQuery {
        // This adapter only writes variables, so reading them always throws.
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * The enclosing JSON object is not begun or ended here, so the caller has to wrap these
     * fields.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogSearchQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        SubscriptionAccessInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        writer.name("phrase")
        // phrase goes through StringAdapter rather than the nullable one, so it is always written
        // as a string.
        StringAdapter.toJson(writer, customScalarAdapters, value.phrase)
        // For each optional flag, Optional.Absent omits both the name and the value, while
        // Optional.Present(null) writes an explicit JSON null.
        if (value.findAll is Optional.Present) {
            writer.name("findAll")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.findAll as Optional.Present)
        }
        if (value.fuzzy is Optional.Present) {
            writer.name("fuzzy")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.fuzzy as Optional.Present)
        }
        if (value.sortPages is Optional.Present) {
            writer.name("sortPages")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.sortPages as Optional.Present)
        }
        if (value.sortBy is Optional.Present) {
            writer.name("sortBy")
            // The sort criteria are written as a single value, not wrapped by obj().
            SearchResultSortCriteriaAdapter.nullable().present().toJson(writer, customScalarAdapters, value.sortBy as Optional.Present)
        }
        if (value.issueFilter is Optional.Present) {
            writer.name("issueFilter")
            // issueFilter uses ProductFilterAdapter, while CatalogQueryInputAdapter writes its
            // filter with ProductFilterInputAdapter2.
            ProductFilterAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.issueFilter as Optional.Present)
        }
        if (value.first is Optional.Present) {
            writer.name("first")
            // For example, first = Optional.Present(10) writes "first": 10, while leaving it
            // Absent sends no first field at all.
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first as Optional.Present)
        }
        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after as Optional.Present)
        }
    }
}

/*
 * Serializes the variables of LocalIssueDetailsQuery into JSON and never reads them. The four
 * object variables are always written, each through its own input adapter wrapped by obj(). The
 * variables first and after are written only when their Optional is Present, so an Absent value
 * leaves the key out of the request entirely.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.optional
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.ProductFilterAdapter
import app.catalog.adapter2.SubscriptionAccessInputAdapter

/**
 * Writes only names and values, so beginning and ending the enclosing variables object is left to
 * the caller.
 */
object CatalogInputAdapter : Adapter<LocalIssueDetailsQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery {
        // Variables only travel from client to server, so any attempt to read them back fails with
        // an exception.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)

        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)

        writer.name("authorization")
        SubscriptionAccessInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)

        writer.name("filter")
        ProductFilterAdapter.obj().toJson(writer, customScalarAdapters, value.filter)

        // Optional variables are only written when present
        if (value.first is Optional.Present) {
            writer.name("first")
            // A Present(null) value still writes the key, with a JSON null as its value, which is
            // different from leaving the key out.
            NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.first)
        }

        if (value.after is Optional.Present) {
            writer.name("after")
            NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.after)
        }
    }
}

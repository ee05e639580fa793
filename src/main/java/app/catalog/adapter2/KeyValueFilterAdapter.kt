/*
 * Write-only JSON adapter for a key/value condition. fromJson always throws. toJson first writes
 * the optional negated and operation fields, each only when Present, and then always writes key
 * and value.
 */
package app.catalog.adapter2

import app.catalog.query2.MapFilter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object KeyValueFilterAdapter : Adapter<MapFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MapFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MapFilter) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.operation is Optional.Present) {
            writer.name("operation")
            StringOperationAdapter.nullable().present().toJson(writer, customScalarAdapters, value.operation)
        }
        // key and value are plain Strings with no Optional wrapper, so every call writes both of
        // them after the optional fields.
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("value")
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}

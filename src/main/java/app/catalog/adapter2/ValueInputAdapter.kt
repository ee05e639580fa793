/*
 * Serializes a BooleanFilter as a single required value key; for example, value = true writes
 * "value": true inside an object opened by the caller.
 */
package app.catalog.adapter2

import app.catalog.query2.BooleanFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ValueInputAdapter : Adapter<BooleanFilter> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BooleanFilter) {
        writer.name("value")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.value)
    }

    /**
     * Only serialization is supported; decoding always throws IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BooleanFilter {
        throw IllegalStateException("Input type used in output position")
    }
}

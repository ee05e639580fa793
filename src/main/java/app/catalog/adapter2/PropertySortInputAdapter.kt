/*
 * Writes a PropertyComparator's direction, key and valueType into an enclosing JSON object. Unlike
 * the Optional-driven adapters beside it, it writes every field on each call, so none of them can
 * be left out.
 */
package app.catalog.adapter2

import app.catalog.query2.PropertyComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PropertySortInputAdapter : Adapter<PropertyComparator> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PropertyComparator {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * The braces come from the obj() wrapper that the caller applies, as IssueLookupInputAdapter
     * does for its property key.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PropertyComparator) {
        writer.name("direction")
        DirectionAdapter.toJson(writer, customScalarAdapters, value.direction)
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("valueType")
        PropertyValueTypeAdapter.toJson(writer, customScalarAdapters, value.valueType)
    }
}

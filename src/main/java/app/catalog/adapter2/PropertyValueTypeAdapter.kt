/*
 * Maps PropertyValueType to and from the raw string it carries in JSON, for both reading and
 * writing.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.PropertyValueType

object PropertyValueTypeAdapter : Adapter<PropertyValueType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PropertyValueType {
        // The !! throws if the reader yields no string, so a JSON null has to be handled by a
        // nullable() wrapper around this adapter.
        return PropertyValueType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PropertyValueType) {
        writer.value(value.rawValue)
    }
}

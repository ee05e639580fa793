/*
 * Converts IntOperation enum values to the raw strings sent for IntFilter.operation and parses
 * them back from a JSON string.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.IntOperation
import com.apollographql.apollo3.api.json.JsonWriter

object IntOperationAdapter : Adapter<IntOperation> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IntOperation) {
        writer.value(value.rawValue)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IntOperation {
        // A null string token throws at !!; what happens with an unrecognised string is decided
        // inside fromRawValue.
        return IntOperation.fromRawValue(reader.nextString()!!)
    }
}

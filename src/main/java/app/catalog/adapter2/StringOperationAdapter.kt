/*
 * Reads and writes StringOperation as a JSON string; ConditionInputAdapter uses it, wrapped as
 * nullable, for the operation field of a StringFilter.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.StringOperation
import com.apollographql.apollo3.api.json.JsonWriter

object StringOperationAdapter : Adapter<StringOperation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringOperation {
        // A JSON null throws at the !! instead of reaching fromRawValue.
        val rawValue = reader.nextString()!!
        return StringOperation.fromRawValue(rawValue)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StringOperation) {
        writer.value(value.rawValue)
    }
}

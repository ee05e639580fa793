/*
 * Converts DateOperation enum values to and from their raw GraphQL string; DateFilterInputAdapter
 * uses it for the operation field.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.DateOperation
import com.apollographql.apollo3.api.json.JsonWriter

object DateOperationAdapter : Adapter<DateOperation> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DateOperation) {
        writer.value(value.rawValue)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DateOperation {
        // A JSON null here fails on !! with a NullPointerException before fromRawValue is reached.
        return DateOperation.fromRawValue(reader.nextString()!!)
    }
}

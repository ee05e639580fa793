/*
 * Writes the fields of an IntFilter input object: optional negated and operation, followed by a
 * required integer value.
 */
package app.catalog.adapter2

import app.catalog.query2.IntFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IntFilterInputAdapter : Adapter<IntFilter> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IntFilter) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(
                writer,
                customScalarAdapters,
                value.negated
            )
        }
        // operation is an Optional holding a nullable IntOperation. nullable() turns null into
        // JSON null and otherwise delegates to IntOperationAdapter's raw string, while Absent
        // skips the key.
        if (value.operation is Optional.Present) {
            writer.name("operation")
            IntOperationAdapter.nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.operation
            )
        }
        // IntAdapter takes a non-null Int, so value is written on every call; for example, value =
        // 5 ends the field list with "value": 5 after any optional keys.
        writer.name("value")
        IntAdapter.toJson(
            writer,
            customScalarAdapters,
            value.value
        )
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IntFilter {
        throw IllegalStateException("Input type used in output position")
    }
}

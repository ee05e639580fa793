/*
 * Writes a StringFilter input object's negated, operation and value fields as JSON name/value
 * pairs in that fixed order, skipping any field left Absent. It does not open or close the object
 * itself; callers such as ProductFilterInputAdapter2 and OperationValueInputAdapter wrap it with
 * obj() to get the braces.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import app.catalog.query2.StringFilter
import com.apollographql.apollo3.api.json.JsonWriter

object ConditionInputAdapter : Adapter<StringFilter> {
    /**
     * Decoding is not supported; any attempt throws IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StringFilter) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.operation is Optional.Present) {
            writer.name("operation")
            // The enum goes through StringOperationAdapter, made nullable so that Present(null)
            // writes an explicit null.
            StringOperationAdapter.nullable().present().toJson(writer, customScalarAdapters, value.operation)
        }
        if (value.value is Optional.Present) {
            writer.name("value")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.value)
        }
    }
}

/*
 * Writes a StringListContentFilter input object: an optional operation, emitted through
 * ListOperationAdapter only when Present, followed by a required value that is always emitted.
 * ContentFilterInputAdapter reaches this adapter for its content field.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.query2.StringListContentFilter
import com.apollographql.apollo3.api.json.JsonWriter

object OperationValueInputAdapter : Adapter<StringListContentFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringListContentFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StringListContentFilter) {
        if (value.operation is Optional.Present) {
            writer.name("operation")
            ListOperationAdapter.nullable().present().toJson(writer, customScalarAdapters, value.operation)
        }
        writer.name("value")
        // value is a StringFilter, so it is written as its own nested object; obj() adds the
        // braces around ConditionInputAdapter's pairs.
        ConditionInputAdapter.obj().toJson(writer, customScalarAdapters, value.value)
    }
}

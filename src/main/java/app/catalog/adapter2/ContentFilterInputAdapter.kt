/*
 * Writes a StringListFilter input object as name/value pairs for negated, content and size,
 * leaving out each field whose Optional is Absent. The content value nests further:
 * OperationValueInputAdapter writes an operation and a StringFilter via ConditionInputAdapter, so
 * one call can emit a three-level object.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.query2.StringListFilter
import com.apollographql.apollo3.api.json.JsonWriter

object ContentFilterInputAdapter : Adapter<StringListFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringListFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StringListFilter) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.content is Optional.Present) {
            writer.name("content")
            // obj() supplies the braces for the nested object, nullable() permits an explicit
            // null, and present() unwraps the Optional.
            OperationValueInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.content)
        }
        if (value.size is Optional.Present) {
            writer.name("size")
            // size is written by IntFilterInputAdapter with the same wrapping.
            IntFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.size)
        }
    }
}

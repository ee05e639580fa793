/*
 * Writes a PublicationFilter into an open JSON object, emitting only Present fields, in the order
 * AND, OR, id, name, type, language, properties, issues. AND and OR carry lists of further
 * PublicationFilters and go through this same adapter, so a tree of combined filters becomes
 * nested JSON arrays of objects. The other keys go to the condition, negatable-type, key-value and
 * content filter adapters, each wrapped in obj() to get its own braces. fromJson throws because
 * the filter is only ever sent.
 */
package app.catalog.adapter2

import app.catalog.query2.PublicationFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object PublicationFilterInputAdapter : Adapter<PublicationFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationFilter) {
        // A filter with AND = Present(listOf(a, b)) and every other field Absent produces only
        // "AND": [{a's keys}, {b's keys}].
        if (value.AND is Optional.Present) {
            writer.name("AND")
            PublicationFilterInputAdapter.obj().list().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.AND as Optional.Present
            )
        }
        if (value.OR is Optional.Present) {
            writer.name("OR")
            PublicationFilterInputAdapter.obj().list().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.OR as Optional.Present
            )
        }
        if (value.id is Optional.Present) {
            writer.name("id")
            ConditionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.id as Optional.Present
            )
        }
        if (value.name is Optional.Present) {
            writer.name("name")
            ConditionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.name as Optional.Present
            )
        }
        if (value.type is Optional.Present) {
            writer.name("type")
            // type goes through NegatableFilterInputAdapter, which writes negated next to the enum
            // value, so this key can express "not this type".
            NegatableFilterInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.type as Optional.Present
            )
        }
        if (value.language is Optional.Present) {
            writer.name("language")
            ConditionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.language as Optional.Present
            )
        }
        if (value.properties is Optional.Present) {
            writer.name("properties")
            KeyValueFilterAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.properties as Optional.Present
            )
        }
        if (value.issues is Optional.Present) {
            writer.name("issues")
            // issues is the only key in this adapter that goes to the content filter adapter.
            ContentFilterAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.issues as Optional.Present
            )
        }
    }
}

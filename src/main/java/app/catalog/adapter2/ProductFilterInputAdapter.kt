/*
 * Writes a PublicationProductFilter's fields into an open JSON object, one key per Present
 * Optional, in the fixed order AND, OR, type, productId, purchased, hidden, properties. AND and OR
 * hold lists of further product filters, so the adapter calls itself for each element and the
 * output nests as deep as the filter tree. The leaf keys go to the condition, value and key-value
 * adapters, each wrapped in obj() so its fields land inside their own braces. Deserializing is
 * refused.
 */
package app.catalog.adapter2

import app.catalog.query2.PublicationProductFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object ProductFilterInputAdapter : Adapter<PublicationProductFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationProductFilter
    ) {
        // A Present list of two filters becomes "AND": [{...}, {...}], a Present null becomes
        // "AND": null, and an Absent value writes nothing.
        if (value.AND is Optional.Present) {
            writer.name("AND")
            // obj() is applied to each list element, so every nested filter gets its own braces
            // while list() supplies the brackets around them.
            ProductFilterInputAdapter.obj().list().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.AND as Optional.Present
            )
        }
        if (value.OR is Optional.Present) {
            writer.name("OR")
            ProductFilterInputAdapter.obj().list().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.OR as Optional.Present
            )
        }
        if (value.type is Optional.Present) {
            writer.name("type")
            ConditionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.type as Optional.Present
            )
        }
        if (value.productId is Optional.Present) {
            writer.name("productId")
            ConditionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.productId as Optional.Present
            )
        }
        // purchased and hidden go through the value adapter, not the condition adapter that type
        // and productId use.
        if (value.purchased is Optional.Present) {
            writer.name("purchased")
            ValueInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.purchased as Optional.Present
            )
        }
        if (value.hidden is Optional.Present) {
            writer.name("hidden")
            ValueInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.hidden as Optional.Present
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
    }
}

/*
 * Serializes a ProductFilterInput into request variables, writing each field whose Optional is
 * Present and omitting the rest. AND and OR recurse into this same adapter for every list element,
 * so a filter tree is written depth-first and the recursion goes as deep as the input is nested.
 * The leaf fields hand off to other input adapters, each wrapped with obj() so it appears as a
 * nested object.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.query2.ProductFilterInput
import com.apollographql.apollo3.api.json.JsonWriter

object ProductFilterInputAdapter2 : Adapter<ProductFilterInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductFilterInput {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductFilterInput) {
        // AND / OR hold nested filters of this same input type
        if (value.AND is Optional.Present) {
            writer.name("AND")
            // For AND = Present(listOf(a, b)) this writes "AND": [{...a}, {...b}]; Present(null)
            // writes "AND": null, and Absent writes nothing.
            ProductFilterInputAdapter2.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.AND)
        }
        if (value.OR is Optional.Present) {
            writer.name("OR")
            ProductFilterInputAdapter2.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.OR)
        }
        // Keys come out in statement order: AND, OR, productId, purchased, publication,
        // properties.
        if (value.productId is Optional.Present) {
            writer.name("productId")
            // productId is a StringFilter, so ConditionInputAdapter writes its negated, operation
            // and value pairs inside the braces that obj() adds.
            ConditionInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.productId)
        }
        if (value.purchased is Optional.Present) {
            writer.name("purchased")
            ValueInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.purchased)
        }
        if (value.publication is Optional.Present) {
            writer.name("publication")
            PublicationFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.publication)
        }
        if (value.properties is Optional.Present) {
            writer.name("properties")
            KeyValueFilterAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.properties)
        }
    }
}

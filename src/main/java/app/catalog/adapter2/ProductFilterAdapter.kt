/*
 * Writes the recursive IssueFilter input to JSON for catalog queries, and fromJson always throws
 * because the type is never read back. toJson visits fourteen fields in a fixed order and hands
 * each one to the adapter for its type. AND and OR point back at this object, so filters can nest
 * to any depth. Wherever the adapter is used through obj(), as in AND and OR, the braces around
 * each filter come from obj().
 */
package app.catalog.adapter2

import app.catalog.query2.IssueFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

/**
 * Writes the GraphQL input IssueFilter; each field is emitted only when it is Optional.Present.
 */
object ProductFilterAdapter : Adapter<IssueFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueFilter) {
        // AND and OR each take a nullable list of nullable filters, and each element is written
        // through this same adapter inside its own braces. For example, a one-element AND list
        // holding a filter with only purchased set comes out as "AND":[{"purchased":...}]. A null
        // element is written as null.
        if (value.AND is Optional.Present) {
            writer.name("AND")
            ProductFilterAdapter.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.AND)
        }
        if (value.OR is Optional.Present) {
            writer.name("OR")
            ProductFilterAdapter.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.OR)
        }
        // Each single-value field passes through nullable() and then present(). An Absent field is
        // skipped by the if, while Optional.Present(null) still writes the key with a JSON null.
        if (value.id is Optional.Present) {
            writer.name("id")
            ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.id)
        }
        if (value.alias is Optional.Present) {
            writer.name("alias")
            ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.alias)
        }
        if (value.externalIssueId is Optional.Present) {
            writer.name("externalIssueId")
            ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.externalIssueId)
        }
        // The type condition goes through IssueTypeFilterInputAdapter, which writes its own
        // negated and value fields.
        if (value.type is Optional.Present) {
            writer.name("type")
            IssueTypeFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.type)
        }
        if (value.productId is Optional.Present) {
            writer.name("productId")
            ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.productId)
        }
        if (value.purchasable is Optional.Present) {
            writer.name("purchasable")
            ValueInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.purchasable)
        }
        if (value.purchased is Optional.Present) {
            writer.name("purchased")
            ValueInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.purchased)
        }
        if (value.publicationDate is Optional.Present) {
            writer.name("publicationDate")
            DateFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.publicationDate)
        }
        if (value.publication is Optional.Present) {
            writer.name("publication")
            PublicationFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.publication)
        }
        if (value.properties is Optional.Present) {
            writer.name("properties")
            KeyValueFilterAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.properties)
        }
        // categories and tags share one adapter, so both take the same filter shape and are
        // written the same way.
        if (value.categories is Optional.Present) {
            writer.name("categories")
            ContentFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.categories)
        }
        if (value.tags is Optional.Present) {
            writer.name("tags")
            ContentFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.tags)
        }
    }
}

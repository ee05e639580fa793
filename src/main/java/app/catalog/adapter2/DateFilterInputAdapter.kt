/*
 * Writes a DateFilter's fields as JSON key/value pairs inside an object opened by the caller:
 * negated and operation only when set, value on every call.
 */
package app.catalog.adapter2

import app.catalog.query2.DateFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object DateFilterInputAdapter : Adapter<DateFilter> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DateFilter) {
        // NullableBooleanAdapter already accepts null, so only present() is added: Present(null)
        // writes "negated": null and Absent writes nothing.
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(
                writer,
                customScalarAdapters,
                value.negated
            )
        }
        if (value.operation is Optional.Present) {
            writer.name("operation")
            DateOperationAdapter.nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.operation
            )
        }
        // value is required and non-nullable, so StringAdapter writes it on every call with no
        // Optional check. The string is sent as given, with no date parsing here.
        writer.name("value")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.value
        )
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DateFilter {
        throw IllegalStateException("Input type used in output position")
    }
}

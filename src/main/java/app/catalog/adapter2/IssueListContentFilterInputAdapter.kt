/*
 * Write-only JSON adapter for the issue-list content filter. fromJson always throws. toJson writes
 * operation only when Present, then always writes value.
 */
package app.catalog.adapter2

import app.catalog.query2.IssueListContentFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object IssueListContentFilterInputAdapter : Adapter<IssueListContentFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueListContentFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueListContentFilter) {
        if (value.operation is Optional.Present) {
            writer.name("operation")
            // ListOperationAdapter writes the enum's raw string; nullable() turns Present(null)
            // into a JSON null.
            ListOperationAdapter.nullable().present().toJson(writer, customScalarAdapters, value.operation)
        }
        // value is not an Optional and has no nullable() wrapper, so every call writes it as a
        // nested object.
        writer.name("value")
        ProductFilterAdapter.obj().toJson(writer, customScalarAdapters, value.value)
    }
}

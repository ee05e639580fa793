/*
 * Write-only JSON adapter for an issue-type condition. fromJson always throws. toJson writes
 * negated and then value, skipping each when it is Absent, so an empty filter produces an object
 * with no fields.
 */
package app.catalog.adapter2

import app.catalog.query2.IssueTypeFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object IssueTypeFilterInputAdapter : Adapter<IssueTypeFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueTypeFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueTypeFilter) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.value is Optional.Present) {
            writer.name("value")
            // IssueTypeAdapter writes the enum's rawValue as a bare string. nullable() lets
            // Present(null) come out as an explicit JSON null.
            IssueTypeAdapter.nullable().present().toJson(writer, customScalarAdapters, value.value)
        }
    }
}

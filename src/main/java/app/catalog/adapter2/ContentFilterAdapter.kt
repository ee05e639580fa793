/*
 * Writes an issue-list filter input to JSON. fromJson always throws because this type is only
 * sent, never read. toJson emits negated, content and size in that order, each only when its
 * Optional is Present. An Absent field leaves no key at all.
 */
package app.catalog.adapter2

import app.catalog.query2.IssueListFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object ContentFilterAdapter : Adapter<IssueListFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueListFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueListFilter) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.content is Optional.Present) {
            writer.name("content")
            // obj() wraps the nested adapter in begin and end object calls, so that adapter writes
            // only fields. nullable() lets content = Optional.Present(null) come out as "content":
            // null.
            IssueListContentFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.content)
        }
        if (value.size is Optional.Present) {
            writer.name("size")
            IntFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.size)
        }
    }
}

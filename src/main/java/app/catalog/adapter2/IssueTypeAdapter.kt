/*
 * Maps the IssueType enum to and from its raw JSON string. Reading passes the next string to
 * fromRawValue, and writing emits rawValue, so a written value reads back as the same raw string.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.IssueType

object IssueTypeAdapter : Adapter<IssueType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueType =
        IssueType.fromRawValue(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueType) {
        writer.value(value.rawValue)
    }
}

/*
 * Maps the ListOperation enum to and from its raw JSON string. Reading passes nextString() to
 * fromRawValue, and writing emits rawValue, so the two directions use the same text.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.ListOperation

object ListOperationAdapter : Adapter<ListOperation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListOperation =
        ListOperation.fromRawValue(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ListOperation) {
        writer.value(value.rawValue)
    }
}

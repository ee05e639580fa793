/*
 * Converts TocStyle between a JSON string and the enum, using fromRawValue for reading and
 * rawValue for writing.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.TocStyle
import com.apollographql.apollo3.api.json.JsonWriter

object TocStyleAdapter : Adapter<TocStyle> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TocStyle {
        // A JSON null fails the !! with NullPointerException.
        val rawValue = reader.nextString()!!
        return TocStyle.fromRawValue(rawValue)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TocStyle) {
        writer.value(value.rawValue)
    }
}

/*
 * Writes a StringComparator input object whose only field, direction, is required and so is always
 * emitted, delegating the value to DirectionAdapter.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import app.catalog.query2.StringComparator
import com.apollographql.apollo3.api.json.JsonWriter

object DirectionInputAdapter : Adapter<StringComparator> {
    /**
     * Input types are write-only here; reading throws IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringComparator {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StringComparator) {
        writer.name("direction")
        DirectionAdapter.toJson(writer, customScalarAdapters, value.direction)
    }
}

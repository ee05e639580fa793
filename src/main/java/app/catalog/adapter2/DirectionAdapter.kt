/*
 * Maps Direction enum values to and from their raw string form; PublicationDateInputAdapter and
 * SortDirectionInputAdapter call it for their direction field.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.Direction
import com.apollographql.apollo3.api.json.JsonWriter

object DirectionAdapter : Adapter<Direction> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Direction) {
        writer.value(value.rawValue)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Direction {
        // If nextString() returns null, the !! assertion fails before fromRawValue is reached.
        return Direction.fromRawValue(reader.nextString()!!)
    }
}

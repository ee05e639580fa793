/*
 * Serializes a DateComparator as a single required direction field, which DirectionAdapter writes
 * as its raw enum string.
 */
package app.catalog.adapter2

import app.catalog.query2.DateComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PublicationDateInputAdapter : Adapter<DateComparator> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DateComparator) {
        // The key and value are written without braces; IndexedPropertyInputAdapter wraps this
        // adapter in obj() to produce {"direction": ...}.
        writer.name("direction")
        DirectionAdapter.toJson(
            writer,
            customScalarAdapters,
            value.direction
        )
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DateComparator {
        throw IllegalStateException("Input type used in output position")
    }
}

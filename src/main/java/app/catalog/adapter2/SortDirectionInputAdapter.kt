/*
 * Serializes an IntComparator as one required direction key, whose value DirectionAdapter writes
 * as a raw enum string.
 */
package app.catalog.adapter2

import app.catalog.query2.IntComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SortDirectionInputAdapter : Adapter<IntComparator> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IntComparator) {
        // No braces are written here: IndexedPropertyInputAdapter wraps this adapter with obj()
        // for its index field, giving "index": {"direction": ...}.
        writer.name("direction")
        DirectionAdapter.toJson(
            writer,
            customScalarAdapters,
            value.direction
        )
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IntComparator {
        throw IllegalStateException("Input type used in output position")
    }
}

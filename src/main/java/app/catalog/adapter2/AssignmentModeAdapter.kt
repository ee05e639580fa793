/*
 * Reads and writes AssignmentMode as a plain JSON string, using fromRawValue on the way in and
 * rawValue on the way out.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.AssignmentMode
import com.apollographql.apollo3.api.json.JsonWriter

object AssignmentModeAdapter : Adapter<AssignmentMode> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AssignmentMode {
        // Expects the reader to be positioned at a string; a null value throws at the !!.
        val rawValue = reader.nextString()!!
        return AssignmentMode.fromRawValue(rawValue)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AssignmentMode) {
        writer.value(value.rawValue)
    }
}

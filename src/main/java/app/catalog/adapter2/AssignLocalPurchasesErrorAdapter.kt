/*
 * Maps AssignLocalPurchasesError between its JSON string and enum form: fromJson passes the read
 * string to fromRawValue, and toJson writes rawValue.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.AssignLocalPurchasesError
import com.apollographql.apollo3.api.json.JsonWriter

object AssignLocalPurchasesErrorAdapter : Adapter<AssignLocalPurchasesError> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AssignLocalPurchasesError {
        // The !! makes a JSON null throw NullPointerException instead of yielding a value.
        val rawValue = reader.nextString()!!
        return AssignLocalPurchasesError.fromRawValue(rawValue)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AssignLocalPurchasesError) {
        writer.value(value.rawValue)
    }
}

/*
 * Reads a PurchaseType from a JSON string through fromRawValue and writes it back as its rawValue.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.PurchaseType
import com.apollographql.apollo3.api.json.JsonWriter

object PurchaseTypeAdapter : Adapter<PurchaseType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PurchaseType {
        // nextString() must return non-null; a JSON null throws at the !!.
        val rawValue = reader.nextString()!!
        return PurchaseType.fromRawValue(rawValue)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PurchaseType) {
        writer.value(value.rawValue)
    }
}

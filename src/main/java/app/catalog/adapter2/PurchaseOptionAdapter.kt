/*
 * Converts PurchaseOption between its JSON string representation and the enum, via fromRawValue
 * when reading and rawValue when writing.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.apollographql.apollo3.api.json.JsonWriter

object PurchaseOptionAdapter : Adapter<PurchaseOption> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PurchaseOption {
        // A null JSON value fails the !! assertion with NullPointerException.
        val rawValue = reader.nextString()!!
        return PurchaseOption.fromRawValue(rawValue)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PurchaseOption) {
        writer.value(value.rawValue)
    }
}

/*
 * Converts purchase state between JSON and PurchaseData, which holds a boolean purchased and a
 * list of PurchaseOption values in purchasedBy. Both keys must be present when parsing, and toJson
 * writes them in that order.
 */
package app.catalog.adapter

import app.catalog.adapter2.PurchaseOptionAdapter
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.raltalor.purple.android.catalog.IssueSyncQuery.PurchaseData
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PurchaseAdapter : Adapter<PurchaseData> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PurchaseData {
        var purchased: Boolean? = null
        var purchasedBy: List<PurchaseOption>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> purchased = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // list() reads a JSON array element by element with PurchaseOptionAdapter. An
                // empty array gives an empty list, while a missing key leaves the variable null.
                1 -> purchasedBy = PurchaseOptionAdapter.list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If either key is missing, the !! for that field throws.
        return PurchaseData(
            purchased = purchased!!,
            purchasedBy = purchasedBy!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PurchaseData) {
        writer.name("purchased")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.purchased)
        writer.name("purchasedBy")
        PurchaseOptionAdapter.list().toJson(writer, customScalarAdapters, value.purchasedBy)
    }

    private val RESPONSE_NAMES = listOf("purchased", "purchasedBy")
}

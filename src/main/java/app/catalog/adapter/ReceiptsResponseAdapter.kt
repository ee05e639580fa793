/*
 * Converts the mutation's result object, a hasErrors flag plus a list of per-receipt results,
 * between JSON and GooglePlayReceiptMutation.GooglePlayReceipts. Each element of receipts goes
 * through PurchaseResultAdapter inside obj() and list(), so the array is read and written one
 * element at a time.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation

object ReceiptsResponseAdapter : Adapter<GooglePlayReceiptMutation.GooglePlayReceipts> {

    private val RESPONSE_NAMES = listOf<String>("hasErrors", "receipts")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GooglePlayReceiptMutation.GooglePlayReceipts {
        var hasErrors: Boolean? = null
        var receipts: List<GooglePlayReceiptMutation.Receipt>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> hasErrors = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // An empty JSON array gives an empty list, which passes the later !! check; only a
                // missing receipts key fails there.
                1 -> receipts = PurchaseResultAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // hasErrors is required even when it would be false; if the key is absent, hasErrors!!
        // throws a NullPointerException.
        return GooglePlayReceiptMutation.GooglePlayReceipts(hasErrors!!, receipts!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GooglePlayReceiptMutation.GooglePlayReceipts) {
        writer.name("hasErrors")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hasErrors)
        writer.name("receipts")
        PurchaseResultAdapter.obj().list().toJson(writer, customScalarAdapters, value.receipts)
    }
}

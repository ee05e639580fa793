/*
 * Converts one receipt result, a purchase-token hash plus a success flag, between JSON and
 * GooglePlayReceiptMutation.Receipt; ReceiptsResponseAdapter applies it to each element of the
 * receipts array.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation

object PurchaseResultAdapter : Adapter<GooglePlayReceiptMutation.Receipt> {

    /**
     * selectName returns 0 for purchaseTokenHash and 1 for success, which is why the when branches
     * use those numbers.
     */
    private val RESPONSE_NAMES = listOf<String>("purchaseTokenHash", "success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GooglePlayReceiptMutation.Receipt {
        var purchaseTokenHash: kotlin.String? = null
        var success: Boolean? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> purchaseTokenHash = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> success = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both fields are required: {"purchaseTokenHash":"h"} with no success throws at success!!,
        // while "success": false is kept as false.
        return GooglePlayReceiptMutation.Receipt(purchaseTokenHash!!, success!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GooglePlayReceiptMutation.Receipt) {
        writer.name("purchaseTokenHash")
        StringAdapter.toJson(writer, customScalarAdapters, value.purchaseTokenHash)
        writer.name("success")
        // The field order on output is fixed to purchaseTokenHash, then success, regardless of the
        // order that was read.
        BooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
}

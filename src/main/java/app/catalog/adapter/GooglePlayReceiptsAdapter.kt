/*
 * Converts the top-level data of GooglePlayReceiptMutation, whose only key "googlePlayReceipts"
 * goes to ReceiptsResponseAdapter in both directions.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation

public object GooglePlayReceiptsAdapter : Adapter<GooglePlayReceiptMutation.Data> {

    private val RESPONSE_NAMES = listOf("googlePlayReceipts")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GooglePlayReceiptMutation.Data {
        var googlePlayReceipts: GooglePlayReceiptMutation.GooglePlayReceipts? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Wrapping with obj() makes the nested adapter consume the object's braces, and
                // the loop stops on any result other than 0.
                0 -> googlePlayReceipts = ReceiptsResponseAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // googlePlayReceipts is required: without the key, !! throws NullPointerException instead
        // of returning partial data.
        return GooglePlayReceiptMutation.Data(
            googlePlayReceipts = googlePlayReceipts!!
        )
    }

    /**
     * Only the name and the value are written here, and the enclosing braces come from whoever
     * calls this adapter.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GooglePlayReceiptMutation.Data) {
        writer.name("googlePlayReceipts")
        ReceiptsResponseAdapter.obj().toJson(writer, customScalarAdapters, value.googlePlayReceipts)
    }
}

/*
 * Reads and writes the purchase fragment, whose only key is purchaseData; that key holds a nested
 * object decoded by PurchaseDataAdapter.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object IssuePurchaseDataFieldsAdapter : Adapter<IssuePurchaseDataFields> {
    private val FIELD_NAMES = listOf("purchaseData")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): IssuePurchaseDataFields {
        var purchaseData: IssuePurchaseDataFields.PurchaseData? = null
        // On a rewound issue object, keys such as __typename or preview are not in FIELD_NAMES and
        // set nothing, and the loop stops once no listed key remains.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> purchaseData = PurchaseDataAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // An issue object without purchaseData makes !! throw NullPointerException.
        return IssuePurchaseDataFields(purchaseData = purchaseData!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IssuePurchaseDataFields,
    ) {
        writer.name("purchaseData")
        PurchaseDataAdapter.obj().toJson(writer, customScalarAdapters, value.purchaseData)
    }
}

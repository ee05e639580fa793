/*
 * Converts the purchase details of an issue, a purchased flag and a list of purchase options,
 * between JSON and PurchaseData, with each option handled by PurchaseOptionAdapter.
 */
package app.catalog.issue

import app.catalog.adapter2.PurchaseOptionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.raltalor.purple.android.catalog.type.PurchaseOption

object PurchaseDataAdapter : Adapter<IssuePurchaseDataFields.PurchaseData> {

    private val FIELD_NAMES =
        listOf(
            "purchased",
            "purchasedBy",
        )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): IssuePurchaseDataFields.PurchaseData {
        var purchased: Boolean? = null
        var purchasedBy: List<PurchaseOption>? = null
        // For {"purchased": true, "purchasedBy": [...]} the loop matches index 0 and then 1, and
        // stops at the end of the object; an empty purchasedBy array yields an empty list.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> {
                    purchased = BooleanAdapter.fromJson(reader, customScalarAdapters)
                }

                1 -> {
                    purchasedBy = PurchaseOptionAdapter.list().fromJson(reader, customScalarAdapters)
                }

                else -> {
                    break
                }
            }
        }
        // Both keys are required: a missing purchased or purchasedBy key throws
        // NullPointerException at !!, so a false flag must still be present.
        return IssuePurchaseDataFields.PurchaseData(
            purchased = purchased!!,
            purchasedBy = purchasedBy!!,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IssuePurchaseDataFields.PurchaseData,
    ) {
        // Writes both keys in order into an object opened by the caller, such as the obj() wrapper
        // in IssuePurchaseDataFieldsAdapter.
        writer.name("purchased")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.purchased)
        writer.name("purchasedBy")
        PurchaseOptionAdapter.list().toJson(writer, customScalarAdapters, value.purchasedBy)
    }
}

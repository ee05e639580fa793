/*
 * Serializes a GooglePlayReceipt into the fields of an object opened by the caller, writing four
 * required keys on every call in a fixed order.
 */
package app.catalog.adapter2

import app.catalog.query2.GooglePlayReceipt
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PurchaseInputAdapter : Adapter<GooglePlayReceipt> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GooglePlayReceipt) {
        writer.name("productId")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.productId
        )
        writer.name("purchaseType")
        // purchaseType goes through PurchaseTypeAdapter rather than StringAdapter; the other three
        // fields are plain strings passed on unchanged.
        PurchaseTypeAdapter.toJson(
            writer,
            customScalarAdapters,
            value.purchaseType
        )
        writer.name("packageName")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.packageName
        )
        // purchaseToken is the last key written, so the object the caller closes ends with it.
        writer.name("purchaseToken")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.purchaseToken
        )
    }

    /**
     * This input type cannot be parsed; the method always throws IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GooglePlayReceipt {
        throw IllegalStateException("Input type used in output position")
    }
}

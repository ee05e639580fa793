/*
 * Serialises the variables of GooglePlayReceiptMutation into a JSON object and does not read them;
 * fromJson throws IllegalStateException through error() whenever it is called. toJson writes
 * appInfo, deviceInfo, authorization and the receipts list through their input adapters, each
 * wrapped in obj(). It adds consumeOptions only when that variable holds a value.
 */
package app.catalog.adapter

import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import app.catalog.adapter2.IssueTransactionInputAdapter
import app.catalog.adapter2.PurchaseInputAdapter
import app.catalog.adapter2.SubscriptionAccessInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation

object PurchaseRequestAdapter : Adapter<GooglePlayReceiptMutation> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GooglePlayReceiptMutation {
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GooglePlayReceiptMutation) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        SubscriptionAccessInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        writer.name("receipts")
        // Each receipt becomes its own object inside a JSON array, and an empty list writes [].
        PurchaseInputAdapter.obj().list().toJson(writer, customScalarAdapters, value.receipts)
        // Optional input is only written when a value was set
        if (value.consumeOptions is Optional.Present) {
            writer.name("consumeOptions")
            // present() unwraps the Optional and nullable() allows Optional.Present(null), which
            // writes "consumeOptions": null, while Optional.Absent leaves the key out entirely.
            IssueTransactionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.consumeOptions)
        }
    }
}

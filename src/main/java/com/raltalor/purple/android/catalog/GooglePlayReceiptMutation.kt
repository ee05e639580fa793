/*
 * Defines a GraphQL mutation that submits Google Play purchase receipts together with app, device
 * and authorization inputs and an optional consume setting. Apollo writes the constructor values
 * as variables through serializeVariables, then sends the document or its id. The reply is decoded
 * via adapter() into Data. Data holds an overall hasErrors flag and, for each receipt, a success
 * flag keyed by purchaseTokenHash.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter.GooglePlayReceiptsAdapter
import app.catalog.adapter.PurchaseRequestAdapter
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.ConsumeOptions
import app.catalog.query2.DeviceInfo
import app.catalog.query2.GooglePlayReceipt
import app.catalog.query2.MutationType
import app.catalog.query.GooglePlayReceiptsSelections

public data class GooglePlayReceiptMutation(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val receipts: List<GooglePlayReceipt>,
    val consumeOptions: Optional<ConsumeOptions?> = Optional.Absent,
) : Mutation<GooglePlayReceiptMutation.Data> {
    public companion object QueryDocument {
        /**
         * A "$" before a closing quote is a literal dollar sign that joins the next variable name.
         * "\$" inside the field call escapes it the same way, so nothing is templated.
         */
        public fun document(): String =
            "mutation GooglePlayReceiptMutation($" +
                "appInfo: AppInfo!, $" +
                "deviceInfo: DeviceInfo!, $" +
                "authorization: Authorization!, $" +
                "receipts: [GooglePlayReceipt!]!, $" +
                "consumeOptions: ConsumeOptions) { googlePlayReceipts(" +
                "appInfo: \$appInfo, " +
                "deviceInfo: \$deviceInfo, " +
                "authorization: \$authorization, " +
                "receipts: \$receipts, " +
                "consumeOptions: \$consumeOptions" +
                ") { " +
                "hasErrors " +
                "receipts { purchaseTokenHash success } } }"
    }

    override fun name() = "GooglePlayReceiptMutation"

    override fun document(): String = QueryDocument.document()

    /**
     * This fixed operation identifier lets Apollo send it instead of the full document text, so it
     * must stay matched to document().
     */
    override fun id() =
        "cc5cb705cfd94a9c2b5b520796f7aba33abf032c9ba6a358cb7745a3becd7c8b"

    override fun adapter(): Adapter<Data> = GooglePlayReceiptsAdapter.obj()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The whole mutation is handed over, so the adapter takes every variable, including
        // consumeOptions, from it.
        PurchaseRequestAdapter.toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this
        )
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", MutationType.type)
        .selections(GooglePlayReceiptsSelections.googlePlayReceiptsSelections)
        .build()

    public data class Data(
        val googlePlayReceipts: GooglePlayReceipts,
    ) : Mutation.Data

    /**
     * hasErrors is a single flag for the whole call, while each Receipt carries its own success. A
     * caller can therefore see which receipts failed even when hasErrors is true.
     */
    public data class GooglePlayReceipts(
        val hasErrors: Boolean,
        val receipts: List<Receipt>,
    )

    public data class Receipt(
        val purchaseTokenHash: String,
        val success: Boolean,
    )
}

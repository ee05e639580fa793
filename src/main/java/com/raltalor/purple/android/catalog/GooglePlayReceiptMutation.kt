package com.raltalor.purple.android.catalog

import app.catalog.adapter.GooglePlayReceiptsAdapter
import app.catalog.adapter.PurchaseRequestAdapter
import com.apollographql.apollo3.api.E_2
import com.apollographql.apollo3.api.K_2
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d
import com.apollographql.apollo3.api.k_2
import com.apollographql.apollo3.api.t_2
import json.JsonWriter2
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
    val consumeOptions: K_2<ConsumeOptions?> = K_2.a_2,
) : E_2<GooglePlayReceiptMutation.Data> {
    public companion object QueryDocument {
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

    override fun d(): String = QueryDocument.document()

    override fun c() =
        "cc5cb705cfd94a9c2b5b520796f7aba33abf032c9ba6a358cb7745a3becd7c8b"

    override fun a(): b_2<Data> = GooglePlayReceiptsAdapter.d()

    override fun b(writer: JsonWriter2, customScalarAdapters: t_2) {
        PurchaseRequestAdapter.b(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this
        )
    }

    override fun e(): k_2 = k_2.a_2("data", MutationType.type)
        .e(GooglePlayReceiptsSelections.googlePlayReceiptsSelections)
        .c()

    public data class Data(
        val googlePlayReceipts: GooglePlayReceipts,
    ) : E_2.a_2

    public data class GooglePlayReceipts(
        val hasErrors: Boolean,
        val receipts: List<Receipt>,
    )

    public data class Receipt(
        val purchaseTokenHash: String,
        val success: Boolean,
    )
}

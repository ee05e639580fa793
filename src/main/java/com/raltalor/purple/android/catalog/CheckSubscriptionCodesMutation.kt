package com.raltalor.purple.android.catalog

import app.catalog.adapter.CatalogInputAdapter2
import app.catalog.adapter.SubscriptionCodesAdapter
import com.apollographql.apollo3.api.E_2
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d
import com.apollographql.apollo3.api.k_2
import com.apollographql.apollo3.api.t_2
import json.JsonWriter2
import app.catalog.query2.AppInfo
import app.catalog.query2.DeviceInfo
import app.catalog.query2.MutationType
import app.catalog.query.SubscriptionCodesSelections

/**
 * Checks subscription codes and returns whether each one is valid.
 */
public data class CheckSubscriptionCodesMutation(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val subscriptionCodes: List<String>,
) : E_2<CheckSubscriptionCodesMutation.Data> {

    public companion object QueryDocument {
        public fun document(): String =
            "mutation CheckSubscriptionCodesMutation($" +
                "appInfo: AppInfo!, $" +
                "deviceInfo: DeviceInfo!, $" +
                "subscriptionCodes: [String!]!) " +
                "{" +
                " subscriptionCodes(" +
                "appInfo: \$appInfo, " +
                "deviceInfo: \$deviceInfo, " +
                "codes: \$subscriptionCodes" +
                ") " +
                "{ codes { code valid } }" +
                " }"
    }

    override fun name() = "CheckSubscriptionCodesMutation"

    override fun d(): String = QueryDocument.document()

    override fun c() =
        "33490c0429eb0e6040e3ee2b417738169bda4c2207ea63e02e45c76efee8a514"

    override fun a(): b_2<Data> = SubscriptionCodesAdapter.d()

    override fun b(writer: JsonWriter2, customScalarAdapters: t_2) {
        CatalogInputAdapter2.b(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this
        )
    }

    override fun e(): k_2 = k_2.a_2("data", MutationType.type)
        .e(SubscriptionCodesSelections.subscriptionCodesSelections)
        .c()

    public data class Data(
        val subscriptionCodes: SubscriptionCodes,
    ) : E_2.a_2

    public data class SubscriptionCodes(
        val codes: List<Code>,
    )

    public data class Code(
        val code: String,
        val valid: Boolean,
    )
}

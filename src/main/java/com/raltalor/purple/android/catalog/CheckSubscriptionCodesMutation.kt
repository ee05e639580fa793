/*
 * Defines one GraphQL mutation for the Apollo client. It sends app info, device info and a list of
 * codes as variables, using a fixed document, and gets back each code with a validity flag. Apollo
 * first calls serializeVariables to write the variables. It then sends the document or its id, and
 * parses the reply through adapter() into Data, whose nesting mirrors the document's selection.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter.CatalogInputAdapter2
import app.catalog.adapter.SubscriptionCodesAdapter
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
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
) : Mutation<CheckSubscriptionCodesMutation.Data> {

    public companion object QueryDocument {
        /**
         * A "$" placed right before a closing quote is a literal dollar sign that joins the next
         * piece's name, which yields $appInfo, $deviceInfo and $subscriptionCodes. Inside the
         * field call, "\$" escapes the sign the same way, so Kotlin never treats these as string
         * templates.
         */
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

    override fun document(): String = QueryDocument.document()

    /**
     * This fixed operation identifier lets Apollo send it in place of the full document text, so
     * it has to stay matched to document().
     */
    override fun id() =
        "33490c0429eb0e6040e3ee2b417738169bda4c2207ea63e02e45c76efee8a514"

    override fun adapter(): Adapter<Data> = SubscriptionCodesAdapter.obj()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The whole mutation object is passed, not single fields, so the adapter reads every
        // variable from it.
        CatalogInputAdapter2.toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this
        )
    }

    /**
     * Describes the fields selected under the mutation root, and must list the same fields as the
     * document's selection set.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", MutationType.type)
        .selections(SubscriptionCodesSelections.subscriptionCodesSelections)
        .build()

    public data class Data(
        val subscriptionCodes: SubscriptionCodes,
    ) : Mutation.Data

    public data class SubscriptionCodes(
        val codes: List<Code>,
    )

    public data class Code(
        val code: String,
        val valid: Boolean,
    )
}

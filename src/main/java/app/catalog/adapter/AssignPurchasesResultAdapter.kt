/*
 * Maps the result object of the assign local purchases mutation to and from JSON: a required
 * success flag plus an optional error code and message. fromJson collects the fields in whatever
 * order they arrive and builds the result once the loop ends. toJson always writes all three
 * fields, including nulls.
 */
package app.catalog.adapter

import app.catalog.adapter2.AssignLocalPurchasesErrorAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation.AssignLocalPurchases
import com.raltalor.purple.android.catalog.type.AssignLocalPurchasesError
import com.apollographql.apollo3.api.json.JsonWriter

object AssignPurchasesResultAdapter : Adapter<AssignLocalPurchases> {
    /**
     * Order matters here, because selectName returns a position in this list and the when branches
     * below rely on it.
     */
    private val RESPONSE_NAMES: List<String> = listOf("success", "errorCode", "errorMessage")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AssignLocalPurchases {
        var success: Boolean? = null
        var errorCode: AssignLocalPurchasesError? = null
        var errorMessage: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> success = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // The error code may be null in the response, so its adapter is wrapped by
                // nullable().
                1 -> errorCode = AssignLocalPurchasesErrorAdapter.nullable().fromJson(reader, customScalarAdapters)
                2 -> errorMessage = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Only success is required: a missing success field throws on !!, while missing error
        // fields simply stay null.
        return AssignLocalPurchases(success!!, errorCode, errorMessage)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AssignLocalPurchases) {
        writer.name("success")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.success)
        writer.name("errorCode")
        AssignLocalPurchasesErrorAdapter.nullable().toJson(writer, customScalarAdapters, value.errorCode)
        writer.name("errorMessage")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.errorMessage)
    }
}

/*
 * Wraps the list of checked codes of CheckSubscriptionCodesMutation: the "codes" array is decoded
 * element by element with CodeValidityAdapter and encoded the same way.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation

public object CodesAdapter : Adapter<CheckSubscriptionCodesMutation.SubscriptionCodes> {

    private val RESPONSE_NAMES = listOf("codes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckSubscriptionCodesMutation.SubscriptionCodes {
        var codes: List<CheckSubscriptionCodesMutation.Code>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj().list() reads a JSON array whose elements are each an object handled by
                // CodeValidityAdapter, so [{"code":"A","valid":true}] yields one Code.
                0 -> codes = CodeValidityAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // An empty array gives an empty list, but an absent "codes" key leaves null, and then !!
        // throws NullPointerException.
        return CheckSubscriptionCodesMutation.SubscriptionCodes(
            codes = codes!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckSubscriptionCodesMutation.SubscriptionCodes) {
        writer.name("codes")
        CodeValidityAdapter.obj().list().toJson(writer, customScalarAdapters, value.codes)
    }
}

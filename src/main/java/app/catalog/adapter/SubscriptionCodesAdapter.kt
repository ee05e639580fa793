/*
 * Converts the top-level data of CheckSubscriptionCodesMutation by reading and writing the single
 * "subscriptionCodes" key. The nested object goes to CodesAdapter, which in turn uses
 * CodeValidityAdapter for each code.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation

public object SubscriptionCodesAdapter : Adapter<CheckSubscriptionCodesMutation.Data> {

    private val RESPONSE_NAMES = listOf("subscriptionCodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckSubscriptionCodesMutation.Data {
        var subscriptionCodes: CheckSubscriptionCodesMutation.SubscriptionCodes? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // A second "subscriptionCodes" key, if present, replaces the value read first.
                0 -> subscriptionCodes = CodesAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Without the key, !! throws NullPointerException, so a response lacking this field can't
        // be turned into Data.
        return CheckSubscriptionCodesMutation.Data(
            subscriptionCodes = subscriptionCodes!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckSubscriptionCodesMutation.Data) {
        writer.name("subscriptionCodes")
        CodesAdapter.obj().toJson(writer, customScalarAdapters, value.subscriptionCodes)
    }
}

/*
 * Converts one entry of the subscription codes result, a code string with its validity flag,
 * between JSON and CheckSubscriptionCodesMutation.Code.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation

public object CodeValidityAdapter : Adapter<CheckSubscriptionCodesMutation.Code> {

    private val RESPONSE_NAMES = listOf("code", "valid")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckSubscriptionCodesMutation.Code {
        var code: String? = null
        var valid: Boolean? = null

        // Keys may arrive in either order, because each branch just stores its value, and the loop
        // ends on the first result that isn't 0 or 1.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> valid = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // For {"code":"X","valid":false} this gives Code("X", false); without "valid" the !!
        // throws NullPointerException, since there is no default.
        return CheckSubscriptionCodesMutation.Code(
            code = code!!,
            valid = valid!!
        )
    }

    /**
     * The written object has its keys in the order code, valid, with valid as a JSON boolean.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckSubscriptionCodesMutation.Code) {
        writer.name("code")
        StringAdapter.toJson(writer, customScalarAdapters, value.code)
        writer.name("valid")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.valid)
    }
}

/*
 * Writes an Authorization input object's accessToken, subscriptionCodes and accountAccessToken as
 * name/value pairs, each only when its Optional is Present. Like the other input adapters, it
 * writes no braces and cannot read, so it is used only when sending variables.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import app.catalog.query2.Authorization
import com.apollographql.apollo3.api.json.JsonWriter

object SubscriptionAccessInputAdapter : Adapter<Authorization> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Authorization {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Authorization) {
        if (value.accessToken is Optional.Present) {
            writer.name("accessToken")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.accessToken)
        }
        if (value.subscriptionCodes is Optional.Present) {
            writer.name("subscriptionCodes")
            // The list itself may be null, but its elements go through StringAdapter and must be
            // non-null strings; Present(listOf("a", "b")) writes ["a", "b"].
            StringAdapter.list().nullable().present()
                .toJson(writer, customScalarAdapters, value.subscriptionCodes)
        }
        if (value.accountAccessToken is Optional.Present) {
            writer.name("accountAccessToken")
            // The two token fields are separate keys, so setting one does not affect whether the
            // other is written.
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.accountAccessToken)
        }
    }
}

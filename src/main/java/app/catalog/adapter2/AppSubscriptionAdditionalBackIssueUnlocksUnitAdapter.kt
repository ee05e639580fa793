/*
 * Converts the AppSubscriptionAdditionalBackIssueUnlocksUnit enum to and from its JSON string
 * form. It reads the raw string and hands it to fromRawValue, and writes rawValue back out, so the
 * two directions mirror each other.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.AppSubscriptionAdditionalBackIssueUnlocksUnit
import com.apollographql.apollo3.api.json.JsonWriter

object AppSubscriptionAdditionalBackIssueUnlocksUnitAdapter : Adapter<AppSubscriptionAdditionalBackIssueUnlocksUnit> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): AppSubscriptionAdditionalBackIssueUnlocksUnit {
        // A JSON null here fails the non-null assertion with a NullPointerException instead of
        // producing a value.
        val rawValue = reader.nextString()!!
        return AppSubscriptionAdditionalBackIssueUnlocksUnit.fromRawValue(rawValue)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AppSubscriptionAdditionalBackIssueUnlocksUnit
    ) {
        writer.value(value.rawValue)
    }
}

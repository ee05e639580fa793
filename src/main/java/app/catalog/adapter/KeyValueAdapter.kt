/*
 * Converts one key/value entry of LocalIssueDetailsQuery (the Property1 type) between JSON and the
 * model, with both fields as non-null strings. PublicationAdapter's properties list reads its
 * elements through this adapter, and toJson writes the two fields into an object opened by the
 * caller.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.apollographql.apollo3.api.json.JsonWriter

internal object KeyValueAdapter : Adapter<LocalIssueDetailsQuery.Property1> {
    private val RESPONSE_NAMES = listOf("key", "value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery.Property1 {
        var key: String? = null
        var value: String? = null
        while (true) {
            // Fields may arrive in any order: selectName returns the matching index, and any other
            // result ends the loop. A repeated key keeps its last value.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> {
                    key = StringAdapter.fromJson(reader, customScalarAdapters)
                }

                1 -> {
                    value = StringAdapter.fromJson(reader, customScalarAdapters)
                }

                else -> break
            }
        }

        // If either field never appeared, the !! throws instead of building a half-filled entry.
        return LocalIssueDetailsQuery.Property1(
            key = key!!,
            value = value!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery.Property1) {
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("value")
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}

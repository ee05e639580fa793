/*
 * Reads and writes a key/value entry typed as LocalIssueDetailsQuery.Property, with the same
 * two-string shape and field handling as the Property1 adapter. toJson emits key before value,
 * inside an object the caller wraps.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.apollographql.apollo3.api.json.JsonWriter

internal object KeyValuePairAdapter : Adapter<LocalIssueDetailsQuery.Property> {
    private val RESPONSE_NAMES = listOf("key", "value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery.Property {
        var key: String? = null
        var value: String? = null
        while (true) {
            // Index 0 is "key" and 1 is "value", following RESPONSE_NAMES, so reordering that list
            // would swap which variable each branch fills.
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

        // An entry lacking key or value fails here with a NullPointerException from !!.
        return LocalIssueDetailsQuery.Property(
            key = key!!,
            value = value!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery.Property) {
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("value")
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}

/*
 * Maps one {key, value} JSON object to IssueMetadataFields.Property and back.
 * IssueMetadataFieldsAdapter uses it, wrapped in obj() and list(), for the properties array.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PropertyAdapter3 : Adapter<IssueMetadataFields.Property> {
    private val FIELD_NAMES = listOf("key", "value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueMetadataFields.Property {
        var key: String? = null
        var value: String? = null
        while (true) {
            // The two keys may come in either order. For {"value": "b", "key": "a"}, selectName
            // gives 1 and then 0, yielding Property(key = "a", value = "b"). Any other result ends
            // the loop.
            when (reader.selectName(FIELD_NAMES)) {
                0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> value = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing key or value leaves its local null, and !! then throws NullPointerException.
        return IssueMetadataFields.Property(
            key = key!!,
            value = value!!
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IssueMetadataFields.Property
    ) {
        // key is always written before value, whatever order the input used.
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("value")
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}

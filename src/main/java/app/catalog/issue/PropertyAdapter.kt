/*
 * Reads and writes one key/value Property of PublicationMetadataFields. fromJson collects fields
 * by name until selectName reports no match. toJson writes key and then value into an object the
 * caller opens, as PropertyAdapter.obj() does in PublicationMetadataFieldsAdapter.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PropertyAdapter : Adapter<PublicationMetadataFields.Property> {
    private val names = listOf("key", "value")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PublicationMetadataFields.Property {
        var key: String? = null
        var value: String? = null

        while (true) {
            // If a name repeats, the later value wins; {"key":"a","value":"b"} yields
            // Property("a", "b").
            when (reader.selectName(names)) {
                0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> value = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If either field is missing, its !! throws a NullPointerException.
        return PublicationMetadataFields.Property(
            key = key!!,
            value = value!!
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationMetadataFields.Property
    ) {
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)

        writer.name("value")
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}

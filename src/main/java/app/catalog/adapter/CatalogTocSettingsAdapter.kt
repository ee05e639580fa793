/*
 * Reads and writes a TocSettings object with two required fields, a Boolean and a TocStyle value.
 * fromJson collects the fields in whatever order they arrive and builds the object once the reader
 * reaches the end. toJson writes them back in a fixed order.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.raltalor.purple.android.catalog.type.TocStyle
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.adapter2.TocStyleAdapter

object CatalogTocSettingsAdapter : Adapter<LocalIssueDetailsQuery.TocSettings> {
    /**
     * The when branches rely on positions in this list, because selectName returns an index into
     * it: 0 is pageLabelsEnabled and 1 is style.
     */
    private val fieldNames = listOf("pageLabelsEnabled", "style")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery.TocSettings {
        var pageLabelsEnabled: Boolean? = null
        var style: TocStyle? = null

        while (true) {
            // selectName skips keys that are not in the list and returns -1 at the end of the
            // object, which breaks the loop.
            when (reader.selectName(fieldNames)) {
                0 -> pageLabelsEnabled = BooleanAdapter.fromJson(reader, customScalarAdapters)

                1 -> style = TocStyleAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }

        // A key absent from the JSON leaves its variable null, and !! then throws, so both fields
        // are required.
        return LocalIssueDetailsQuery.TocSettings(pageLabelsEnabled = pageLabelsEnabled!!, style = style!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery.TocSettings) {
        writer.name("pageLabelsEnabled")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.pageLabelsEnabled)

        writer.name("style")
        TocStyleAdapter.toJson(writer, customScalarAdapters, value.style)
    }
}

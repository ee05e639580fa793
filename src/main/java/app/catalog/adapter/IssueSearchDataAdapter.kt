/*
 * Reads and writes the catalog object of a search response. Its one field, issueSearchConnection,
 * is handled by PageEdgesAdapter in buffered form.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Catalog
import com.raltalor.purple.android.catalog.CatalogSearchQuery.IssueSearchConnection
import com.apollographql.apollo3.api.json.JsonWriter

object IssueSearchDataAdapter : Adapter<Catalog> {
    private val RESPONSE_NAMES = listOf("issueSearchConnection")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): Catalog {
        var issueSearchConnection: IssueSearchConnection? = null
        while (true) {
            if (reader.selectName(RESPONSE_NAMES) == 0) {
                // obj(true) asks for the buffered object adapter, which reads the whole object
                // into memory so that adapters nested below it can rewind the reader.
                issueSearchConnection = PageEdgesAdapter.obj(
                    true
                )
                    .fromJson(reader, customScalarAdapters)
            } else {
                break
            }
        }
        // Throws NullPointerException when issueSearchConnection was absent. toJson uses the same
        // obj(true) adapter, so both directions share one configuration.
        return Catalog(issueSearchConnection!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Catalog,
    ) {
        writer.name("issueSearchConnection")
        PageEdgesAdapter.obj(
            true
        ).toJson(writer, customScalarAdapters, value.issueSearchConnection)
    }
}

/*
 * Converts the catalog object of a CatalogIssuesQuery between JSON and its model. Its one field,
 * "issuesConnection", is delegated to CatalogItemAdapter2.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogIssuesQuery
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * An adapter used by [CatalogIssuesQuery].
 *
 * It reads the "issuesConnection" field of the catalog, and dispatches the parsing to the
 * adapter [CatalogItemAdapter2].
 */
object IssuesConnectionWrapperAdapter : Adapter<CatalogIssuesQuery.Catalog> {
    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogIssuesQuery.Catalog {
        var issuesConnection: CatalogIssuesQuery.IssuesConnection? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(true) makes the object adapter buffer the whole issuesConnection object into
                // memory before CatalogItemAdapter2 reads it, rather than reading it straight from
                // the stream.
                0 -> issuesConnection = CatalogItemAdapter2.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing "issuesConnection" key leaves the variable null, and !! throws
        // NullPointerException.
        return CatalogIssuesQuery.Catalog(issuesConnection = issuesConnection!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogIssuesQuery.Catalog) {
        writer.name("issuesConnection")
        // toJson uses the same obj(true) wrapper as fromJson, so writing also goes through the
        // buffered path.
        CatalogItemAdapter2.obj(true).toJson(writer, customScalarAdapters, value.issuesConnection)
    }

    private val RESPONSE_NAMES = listOf("issuesConnection")
}

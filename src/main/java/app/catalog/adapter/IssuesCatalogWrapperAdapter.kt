/*
 * Reads and writes the top-level data object of a CatalogIssuesQuery response. Its single
 * "catalog" field is handed to IssuesConnectionWrapperAdapter wrapped in obj(), using the same
 * loop-and-assert pattern as the IssueSyncQuery wrapper.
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
 * It reads the "catalog" field of the response data, and dispatches the parsing to the
 * adapter [IssuesConnectionWrapperAdapter].
 */
object IssuesCatalogWrapperAdapter : Adapter<CatalogIssuesQuery.Data> {
    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogIssuesQuery.Data {
        var catalog: CatalogIssuesQuery.Catalog? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Only "catalog" (index 0) is assigned; any other selectName result ends the loop.
                0 -> catalog = IssuesConnectionWrapperAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If "catalog" never appeared, !! throws NullPointerException instead of returning Data.
        return CatalogIssuesQuery.Data(catalog = catalog!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogIssuesQuery.Data) {
        writer.name("catalog")
        IssuesConnectionWrapperAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }

    private val RESPONSE_NAMES = listOf("catalog")
}

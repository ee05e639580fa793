/*
 * Parses and writes the top-level data object of an IssueSyncQuery response, whose only field is
 * "catalog". Reading passes the catalog object to IssuesConnectionAdapter wrapped in obj(), and
 * writing emits the same single key.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * An adapter used by [IssueSyncQuery].
 *
 * It reads the "catalog" field of the response data, and dispatches the parsing to the
 * adapter [IssuesConnectionAdapter].
 */
object CatalogWrapperAdapter2 : Adapter<IssueSyncQuery.Data> {
    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncQuery.Data {
        var catalog: IssueSyncQuery.Catalog? = null
        while (true) {
            // selectName gives the index of the next matching name in RESPONSE_NAMES; 0 is
            // "catalog", and any other result ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> {
                    catalog = IssuesConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
                }

                else -> break
            }
        }
        // A response without "catalog" leaves the variable null, and !! then throws
        // NullPointerException.
        return IssueSyncQuery.Data(catalog = catalog!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSyncQuery.Data) {
        writer.name("catalog")
        IssuesConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }

    private val RESPONSE_NAMES = listOf("catalog")
}

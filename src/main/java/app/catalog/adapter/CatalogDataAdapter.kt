/*
 * Converts the top level of a catalog search response between JSON and a Data value. Data holds a
 * single catalog field, and IssueSearchDataAdapter reads and writes the body of that object.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Catalog
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Data
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogDataAdapter : Adapter<Data> {
    private val RESPONSE_NAMES = listOf("catalog")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): Data {
        var catalog: Catalog? = null
        while (true) {
            // Each match stores the parsed catalog, and any other result from selectName ends the
            // loop. If the key is repeated, the last value read is kept.
            if (reader.selectName(RESPONSE_NAMES) == 0) {
                catalog = IssueSearchDataAdapter
                    .obj()
                    .fromJson(reader, customScalarAdapters)
            } else {
                break
            }
        }
        // Throws NullPointerException when no catalog key was read.
        return Data(catalog!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Data,
    ) {
        writer.name("catalog")
        IssueSearchDataAdapter
            .obj()
            .toJson(writer, customScalarAdapters, value.catalog)
    }
}

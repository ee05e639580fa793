/*
 * Reads and writes the top-level data of the catalog metadata query. Its only field, "catalog", is
 * handed to PurchasesAdapter wrapped in obj(), which opens and closes the nested JSON object
 * around it, and the result becomes Data.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.AppCatalogMetadataQuery.Catalog
import com.raltalor.purple.android.catalog.AppCatalogMetadataQuery.Data
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogAdapter2 : Adapter<Data> {

    private val RESPONSE_NAMES = listOf("catalog")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
        var catalog: Catalog? = null

        // Each pass reads one listed field, and a selectName result other than 0 ends the loop.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> catalog = PurchasesAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Throws NullPointerException if no "catalog" field was read.
        return Data(catalog!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
        writer.name("catalog")
        PurchasesAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}

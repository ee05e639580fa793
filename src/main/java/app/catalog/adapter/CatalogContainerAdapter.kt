/*
 * Top-level Data adapter for CatalogProductsQuery. It reads the single catalog field and hands its
 * content to CatalogContentAdapter, wrapped in obj() so the nested JSON object is opened and
 * closed around the delegate.
 */
package app.catalog.adapter

import com.raltalor.purple.android.catalog.CatalogProductsQuery.Catalog
import com.raltalor.purple.android.catalog.CatalogProductsQuery.Data
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogContainerAdapter : Adapter<Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
        var catalog: Catalog? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> catalog = CatalogContentAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If the response has no catalog key, catalog stays null and the !! throws
        // NullPointerException.
        return Data(
            catalog = catalog!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
        writer.name("catalog")
        CatalogContentAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }

    private val RESPONSE_NAMES = listOf("catalog")
}

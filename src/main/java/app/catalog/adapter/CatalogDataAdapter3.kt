/*
 * Converts the top-level data of CatalogCategoriesQuery between JSON and its model: fromJson picks
 * out the "catalog" key and hands its object to CategoriesDataAdapter, and toJson writes it back
 * through the same adapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery

public object CatalogDataAdapter3 : Adapter<CatalogCategoriesQuery.Data> {

    private val RESPONSE_NAMES = listOf("catalog")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.Data {
        var catalog: CatalogCategoriesQuery.Catalog? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // A repeated "catalog" key overwrites the earlier value, and the loop stops as
                // soon as selectName gives anything but 0.
                0 -> catalog = CategoriesDataAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // catalog!! throws NullPointerException when the response had no "catalog" key, so there
        // is no partial Data.
        return CatalogCategoriesQuery.Data(
            catalog = catalog!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.Data) {
        writer.name("catalog")
        CategoriesDataAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}

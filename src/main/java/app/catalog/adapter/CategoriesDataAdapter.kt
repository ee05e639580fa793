/*
 * Reads and writes the catalog object of the catalog categories query. Its only field,
 * categoriesConnection, is handled by CategoryConnectionAdapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery.Catalog
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery.CategoriesConnection
import com.apollographql.apollo3.api.json.JsonWriter

object CategoriesDataAdapter : Adapter<Catalog> {
    /**
     * Index 0 in this list is the one branch matched in the when below.
     */
    private val RESPONSE_NAMES: List<String> = listOf("categoriesConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Catalog {
        var categoriesConnection: CategoriesConnection? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(true) buffers the nested object, so CategoryConnectionAdapter can rewind and
                // read it more than once if it needs to. toJson uses the same wrapping.
                0 -> categoriesConnection = CategoryConnectionAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A response lacking categoriesConnection throws here on !!.
        return Catalog(categoriesConnection!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Catalog) {
        writer.name("categoriesConnection")
        CategoryConnectionAdapter.obj(true).toJson(writer, customScalarAdapters, value.categoriesConnection)
    }
}

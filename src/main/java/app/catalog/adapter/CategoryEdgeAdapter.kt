/*
 * Reads and writes one edge of the category list, pairing a cursor string with a category object
 * that CategoryAdapter decodes; both keys are required.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery

public object CategoryEdgeAdapter : Adapter<CatalogCategoriesQuery.CategoryEdge> {

    private val RESPONSE_NAMES = listOf("cursor", "category")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.CategoryEdge {
        var cursor: String? = null
        var category: CatalogCategoriesQuery.Category? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj() wraps CategoryAdapter so that the nested object's braces are consumed,
                // which CategoryAdapter itself neither reads nor writes.
                1 -> category = CategoryAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If either key was absent, the !! here throws NullPointerException; for example,
        // {"cursor":"c1"} on its own fails on category.
        return CatalogCategoriesQuery.CategoryEdge(
            cursor = cursor!!,
            category = category!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.CategoryEdge) {
        writer.name("cursor")
        StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
        writer.name("category")
        CategoryAdapter.obj().toJson(writer, customScalarAdapters, value.category)
    }
}

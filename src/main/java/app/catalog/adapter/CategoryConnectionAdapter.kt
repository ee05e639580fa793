/*
 * Decodes a categories connection in two passes over the same JSON object. The first pass reads
 * the __typename and categoryEdges keys. After a rewind, the second pass reads the whole object
 * again through ConnectionFieldsAdapter to fill the fragments part of the model. toJson mirrors
 * this: it writes its own two keys and then lets the fragment adapter add its fields into the same
 * open object. The reader must therefore be able to return to the start of the current object.
 */
package app.catalog.adapter

import app.catalog.issue.ConnectionFieldsAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery

public object CategoryConnectionAdapter : Adapter<CatalogCategoriesQuery.CategoriesConnection> {

    private val RESPONSE_NAMES = listOf("__typename", "categoryEdges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.CategoriesConnection {
        var __typename: String? = null
        var categoryEdges: List<CatalogCategoriesQuery.CategoryEdge>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> categoryEdges = CategoryEdgeAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        // CategoryFragmentAdapter rewinds again itself, so it starts from the object's first key
        // whatever position the reader was left in.
        val fragments = CategoryFragmentAdapter.fromJson(reader, customScalarAdapters)

        // __typename and categoryEdges must both be present, or the !! below throws
        // NullPointerException.
        return CatalogCategoriesQuery.CategoriesConnection(
            __typename = __typename!!,
            categoryEdges = categoryEdges!!,
            fragments = fragments
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.CategoriesConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("categoryEdges")
        CategoryEdgeAdapter.obj().list().toJson(writer, customScalarAdapters, value.categoryEdges)
        // No name is written before this call, so the fragment's fields land directly in the
        // current object beside __typename and categoryEdges.
        CategoryFragmentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object CategoryFragmentAdapter : Adapter<CatalogCategoriesQuery.CategoriesConnection.Fragments> {

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.CategoriesConnection.Fragments {
            reader.rewind()
            val connectionFields = ConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)

            return CatalogCategoriesQuery.CategoriesConnection.Fragments(
                connectionFields = connectionFields
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.CategoriesConnection.Fragments) {
            ConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.connectionFields)
        }

    }
}

/*
 * Reads and writes one category object of CatalogCategoriesQuery. fromJson fills a local variable
 * for each known key as the reader meets it, in whatever order the JSON uses, and then builds the
 * model. toJson writes the same six keys in the fixed order of RESPONSE_NAMES. Nested lists and
 * the issues connection go to LinkAdapter, KeyValueAdapter2 and IssueConnectionAdapter2.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery

public object CategoryAdapter : Adapter<CatalogCategoriesQuery.Category> {

    /**
     * The position of each key here is the branch number used in fromJson, so reordering this list
     * means renumbering the when branches.
     */
    private val RESPONSE_NAMES = listOf("id", "name", "parentId", "thumbnails", "properties", "issuesConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.Category {
        var id: String? = null
        var name: String? = null
        var parentId: String? = null
        var thumbnails: List<CatalogCategoriesQuery.Thumbnail>? = null
        var properties: List<CatalogCategoriesQuery.Property>? = null
        var issuesConnection: CatalogCategoriesQuery.IssuesConnection? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                // parentId and issuesConnection stay null when their key is absent or JSON null,
                // while the other four keys are required.
                2 -> parentId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> thumbnails = LinkAdapter.obj().list().fromJson(reader, customScalarAdapters)
                4 -> properties = KeyValueAdapter2.obj().list().fromJson(reader, customScalarAdapters)
                // obj(true) asks for the buffered form of the object wrapper, and nullable() lets
                // a JSON null through as null.
                5 -> issuesConnection = IssueConnectionAdapter2.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A missing id, name, thumbnails or properties key makes the matching !! throw
        // NullPointerException, whereas an empty array is accepted and yields an empty list.
        return CatalogCategoriesQuery.Category(
            id = id!!,
            name = name!!,
            parentId = parentId,
            thumbnails = thumbnails!!,
            properties = properties!!,
            issuesConnection = issuesConnection
        )
    }

    /**
     * Writes names and values only, and the object's braces come from the obj() wrapper that
     * callers such as CategoryEdgeAdapter put around this adapter.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.Category) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("parentId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.parentId)
        writer.name("thumbnails")
        LinkAdapter.obj().list().toJson(writer, customScalarAdapters, value.thumbnails)
        writer.name("properties")
        KeyValueAdapter2.obj().list().toJson(writer, customScalarAdapters, value.properties)
        writer.name("issuesConnection")
        IssueConnectionAdapter2.obj(true).nullable().toJson(writer, customScalarAdapters, value.issuesConnection)
    }
}

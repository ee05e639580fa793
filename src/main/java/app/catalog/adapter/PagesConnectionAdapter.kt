/*
 * Reads and writes a pages connection: paging info, a total count and the list of page hit edges.
 * Each name in the response list maps by position to a when branch. pageInfo and each edge go
 * through their adapters inside obj(), which handles the nested braces, while totalCount is read
 * as a plain integer.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Edge1 as PageHitEdge
import com.raltalor.purple.android.catalog.CatalogSearchQuery.PageInfo
import com.raltalor.purple.android.catalog.CatalogSearchQuery.PagesConnection
import com.apollographql.apollo3.api.json.JsonWriter

object PagesConnectionAdapter : Adapter<PagesConnection> {
    private val RESPONSE_NAMES = listOf("pageInfo", "totalCount", "edges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PagesConnection {
        var pageInfo: PageInfo? = null
        var totalCount: Int? = null
        var edges: List<PageHitEdge>? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> pageInfo = PageInfoAdapter.obj().fromJson(reader, customScalarAdapters)
                1 -> totalCount = IntAdapter.fromJson(reader, customScalarAdapters)
                // The edges array may be empty; totalCount is read on its own and is not compared
                // with the number of edges.
                2 -> edges = PageHitEdgeAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // All three fields are required, so an absent key makes its `!!` throw
        // NullPointerException.
        return PagesConnection(
            pageInfo = pageInfo!!,
            totalCount = totalCount!!,
            edges = edges!!,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PagesConnection) {
        writer.name("pageInfo")
        PageInfoAdapter.obj().toJson(writer, customScalarAdapters, value.pageInfo)
        writer.name("totalCount")
        IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
        writer.name("edges")
        PageHitEdgeAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
    }
}

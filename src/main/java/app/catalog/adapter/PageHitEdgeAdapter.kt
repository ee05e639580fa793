/*
 * Converts a PageEdge value to and from JSON. PageEdge is the query's Edge1 type under an import
 * alias, and it holds a required cursor string and a pageHit object handled by PageAdapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Edge1 as PageEdge
import com.raltalor.purple.android.catalog.CatalogSearchQuery.PageHit
import com.apollographql.apollo3.api.json.JsonWriter

object PageHitEdgeAdapter : Adapter<PageEdge> {
    private val RESPONSE_NAMES = listOf("cursor", "pageHit")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): PageEdge {
        var cursor: String? = null
        var pageHit: PageHit? = null
        while (true) {
            // selectName yields 0 for cursor and 1 for pageHit, following the order of
            // RESPONSE_NAMES. An object with the keys in the reverse order still fills both
            // variables.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> pageHit = PageAdapter
                    .obj()
                    .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // A missing cursor or pageHit makes the !! throw NullPointerException rather than build a
        // partial edge.
        return PageEdge(cursor!!, pageHit!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PageEdge,
    ) {
        writer.name("cursor")
        StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
        writer.name("pageHit")
        PageAdapter.obj().toJson(writer, customScalarAdapters, value.pageHit)
    }
}

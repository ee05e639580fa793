/*
 * Reads and writes one page hit in catalog search results. The response names list and the when
 * branches share index order, so the index selectName returns picks which variable to fill. Only
 * excerpt is required; the other five fields may be absent or null.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.CatalogSearchQuery.PageHit
import com.apollographql.apollo3.api.json.JsonWriter

object PageAdapter : Adapter<PageHit> {
    private val RESPONSE_NAMES = listOf("excerpt", "pageIndex", "pageLabel", "pageNumber", "pageTitle", "elementAlias")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PageHit {
        var excerpt: String? = null
        var pageIndex: Int? = null
        var pageLabel: String? = null
        var pageNumber: Int? = null
        var pageTitle: String? = null
        var elementAlias: String? = null

        // Keys may arrive in any order, and a repeated listed key overwrites the value read
        // earlier.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> excerpt = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> pageIndex = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                2 -> pageLabel = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> pageNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                4 -> pageTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> elementAlias = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // Example: {"excerpt":"a","pageNumber":4} gives excerpt "a", pageNumber 4 and the other
        // four fields null; without excerpt the `!!` throws NullPointerException.
        return PageHit(
            excerpt = excerpt!!,
            pageIndex = pageIndex,
            pageLabel = pageLabel,
            pageNumber = pageNumber,
            pageTitle = pageTitle,
            elementAlias = elementAlias
        )
    }

    /**
     * All six names are always written, with the nullable ones written as JSON null when empty, so
     * a field absent on input comes back as an explicit null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PageHit) {
        writer.name("excerpt")
        StringAdapter.toJson(writer, customScalarAdapters, value.excerpt)
        writer.name("pageIndex")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.pageIndex)
        writer.name("pageLabel")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.pageLabel)
        writer.name("pageNumber")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.pageNumber)
        writer.name("pageTitle")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.pageTitle)
        writer.name("elementAlias")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.elementAlias)
    }
}

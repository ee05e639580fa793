/*
 * Maps SearchResultSortCriteria to and from JSON: fromJson turns the read string into the enum
 * with fromRawValue and toJson writes rawValue, so values round-trip.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.SearchResultSortCriteria
import com.apollographql.apollo3.api.json.JsonWriter

object SearchResultSortCriteriaAdapter : Adapter<SearchResultSortCriteria> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): SearchResultSortCriteria {
        // The non-null assertion turns a JSON null into a NullPointerException rather than a
        // missing value.
        val rawValue = reader.nextString()!!
        return SearchResultSortCriteria.fromRawValue(rawValue)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SearchResultSortCriteria
    ) {
        writer.value(value.rawValue)
    }
}

/*
 * Converts a key/value string pair between JSON and CatalogCategoriesQuery.Property. It reads both
 * fields in whatever order they arrive through selectName and writes them back in the fixed order
 * key, then value.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery

object KeyValueAdapter2 : Adapter<CatalogCategoriesQuery.Property> {

    /**
     * Positions matter: selectName returns 0 for key and 1 for value, matching the when branches
     * below.
     */
    private val RESPONSE_NAMES = listOf<String>("key", "value")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.Property {
        var key: kotlin.String? = null
        var value: kotlin.String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> value = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both strings are required; for an input such as {"key":"k"}, value!! throws a
        // NullPointerException.
        return CatalogCategoriesQuery.Property(key!!, value!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.Property) {
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("value")
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}

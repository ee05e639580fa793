/*
 * Reads and writes the top-level Data of CatalogPublicationsQuery, whose only field, catalog, is
 * handed to PublicationsConnectionAdapter inside an object wrapper.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogWrapperAdapter : Adapter<CatalogPublicationsQuery.Data> {
    private val fieldNames = listOf("catalog")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationsQuery.Data {
        var catalog: CatalogPublicationsQuery.Catalog? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                // obj() consumes the braces around the nested object, so the inner adapter only
                // sees the fields.
                0 -> catalog = PublicationsConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // With no catalog key in the response the variable stays null and !! throws, so a Data is
        // never built without it.
        return CatalogPublicationsQuery.Data(catalog = catalog!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationsQuery.Data) {
        writer.name("catalog")
        PublicationsConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}

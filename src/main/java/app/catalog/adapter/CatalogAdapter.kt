/*
 * Parses and writes the top-level data of the publication products query. The single "catalog"
 * field goes to PublicationProductsConnectionAdapter, wrapped by obj() so that adapter sees its
 * own JSON object. Both methods work inside an object the caller has already opened.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogPublicationProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter

internal object CatalogAdapter : Adapter<CatalogPublicationProductsQuery.PublicationProductsData> {
    private val RESPONSE_NAMES = listOf("catalog")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationProductsQuery.PublicationProductsData {
        var catalog: CatalogPublicationProductsQuery.PublicationProductsCatalog? = null
        // Only one name is listed, so the loop runs while the next field is "catalog". A repeated
        // key overwrites the earlier value.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            catalog = PublicationProductsConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
        }

        // A missing catalog field makes the !! throw.
        return CatalogPublicationProductsQuery.PublicationProductsData(
            catalog = catalog!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationProductsQuery.PublicationProductsData) {
        writer.name("catalog")
        PublicationProductsConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}

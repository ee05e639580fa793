/*
 * Handles the catalog level of the publication products query, reading and writing its single
 * publicationProductsConnection field through ProductAdapter. It sits between CatalogAdapter above
 * and ProductAdapter below.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogPublicationProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter

internal object PublicationProductsConnectionAdapter : Adapter<CatalogPublicationProductsQuery.PublicationProductsCatalog> {
    private val RESPONSE_NAMES = listOf("publicationProductsConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationProductsQuery.PublicationProductsCatalog {
        var publicationProductsConnection: CatalogPublicationProductsQuery.PublicationProductsConnection? = null
        // The loop continues while the next field is publicationProductsConnection. A missing one
        // makes the !! below throw.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            // obj(true) buffers the nested object so that ProductAdapter, which rewinds the
            // reader, can read it a second time.
            publicationProductsConnection = ProductAdapter.obj(true).fromJson(reader, customScalarAdapters)
        }

        return CatalogPublicationProductsQuery.PublicationProductsCatalog(
            publicationProductsConnection = publicationProductsConnection!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationProductsQuery.PublicationProductsCatalog) {
        writer.name("publicationProductsConnection")
        ProductAdapter.obj(true).toJson(writer, customScalarAdapters, value.publicationProductsConnection)
    }
}

/*
 * Reads and writes the catalog object of the publications query, whose only field is
 * publicationsConnection, and delegates its content to PublicationConnectionAdapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery
import com.apollographql.apollo3.api.json.JsonWriter

internal object PublicationsConnectionAdapter : Adapter<CatalogPublicationsQuery.Catalog> {
    private val RESPONSE_NAMES = listOf("publicationsConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationsQuery.Catalog {
        var publicationsConnection: CatalogPublicationsQuery.PublicationsConnection? = null
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            // obj(true) reads the nested object into memory before parsing it, so the nested
            // adapter may rewind and read it again.
            publicationsConnection = PublicationConnectionAdapter.obj(true).fromJson(reader, customScalarAdapters)
        }

        // If publicationsConnection never appeared, the !! throws rather than returning an empty
        // catalog.
        return CatalogPublicationsQuery.Catalog(
            publicationsConnection = publicationsConnection!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationsQuery.Catalog) {
        writer.name("publicationsConnection")
        PublicationConnectionAdapter.obj(true).toJson(writer, customScalarAdapters, value.publicationsConnection)
    }
}

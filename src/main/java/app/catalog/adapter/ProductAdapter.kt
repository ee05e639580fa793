/*
 * Parses a publication products connection whose content comes entirely from a fragment. It reads
 * __typename, rewinds to the start of the same JSON object and lets the private
 * ProductContentAdapter pass that whole object to ConnectionAdapter. Reading the object twice
 * needs a rewindable reader, which PublicationProductsConnectionAdapter supplies by wrapping this
 * adapter with obj(true). On output, the typename and the fragment's fields are written flat into
 * one object.
 */
package app.catalog.adapter

import app.catalog.issue.ConnectionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.CatalogPublicationProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter

internal object ProductAdapter : Adapter<CatalogPublicationProductsQuery.PublicationProductsConnection> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationProductsQuery.PublicationProductsConnection {
        var typename: String? = null
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // This call and the one inside ProductContentAdapter both reset to the same object start,
        // so the fragment sees every field, __typename included, rather than only those left after
        // the typename loop.
        reader.rewind()
        val publicationsConnection: CatalogPublicationProductsQuery.PublicationProductsConnection.PublicationProductsConnectionFragments = ProductContentAdapter.fromJson(reader, customScalarAdapters)
        return CatalogPublicationProductsQuery.PublicationProductsConnection(
            __typename = typename!!,
            fragments = publicationsConnection
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationProductsQuery.PublicationProductsConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // No field name is written for the fragment, so ConnectionAdapter's fields land beside
        // __typename in the same object.
        ProductContentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object ProductContentAdapter : Adapter<CatalogPublicationProductsQuery.PublicationProductsConnection.PublicationProductsConnectionFragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationProductsQuery.PublicationProductsConnection.PublicationProductsConnectionFragments {
            reader.rewind()
            val publicationsConnectionFields = ConnectionAdapter.fromJson(reader, customScalarAdapters)
            return CatalogPublicationProductsQuery.PublicationProductsConnection.PublicationProductsConnectionFragments(
                publicationProductsConnectionFields = publicationsConnectionFields
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationProductsQuery.PublicationProductsConnection.PublicationProductsConnectionFragments) {
            ConnectionAdapter.toJson(writer, customScalarAdapters, value.publicationProductsConnectionFields)
        }
    }
}

/*
 * Reads the publicationProducts connection in two passes over one JSON object: first its
 * __typename, then, after rewinding, the connection fields through ConnectionAdapter. Writing puts
 * __typename first and lets ConnectionAdapter add its fields into that same object.
 */
package app.catalog.adapter

import app.catalog.issue.ConnectionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.CatalogProductsQuery.PublicationProducts

/**
 * Adapter for the publicationProducts connection of CatalogProductsQuery: __typename, then the
 * PublicationProductsConnectionFields fragment read from the same object.
 */
object MetadataFragment : Adapter<PublicationProducts> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProducts {
        var typename: String? = null
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // The loop has already read past __typename into the next name, so rewinding returns to
        // the object's start and lets ConnectionAdapter see every field.
        reader.rewind()
        val fields = ConnectionAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws when __typename was not the first name read, because the loop then
        // ends before assigning it.
        return PublicationProducts(__typename = typename!!, fragments = PublicationProducts.Fragments(fields))
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationProducts) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ConnectionAdapter.toJson(writer, customScalarAdapters, value.fragments.publicationProductsConnectionFields)
    }
}

/*
 * Converts one publication edge, made of a cursor string and a publication object. The publication
 * type is imported under the alias IssuesData and handled by IssuesDataAdapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery.Publication as IssuesData
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery.PublicationEdge
import com.apollographql.apollo3.api.json.JsonWriter

object PublicationEdgeAdapter : Adapter<PublicationEdge> {
    private val RESPONSE_NAMES = listOf("cursor", "publication")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): PublicationEdge {
        var cursor: String? = null
        var publication: IssuesData? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) gives the buffered object adapter, so the whole publication object is
                // held in memory and adapters beneath it may rewind the reader.
                1 -> publication = IssuesDataAdapter.obj(true)
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both fields are required; a missing cursor or publication makes the !! throw
        // NullPointerException.
        return PublicationEdge(cursor!!, publication!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationEdge,
    ) {
        writer.name("cursor")
        StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
        writer.name("publication")
        // The same buffered adapter is used on output, so reading and writing go through one
        // configuration.
        IssuesDataAdapter.obj(
            true
        ).toJson(writer, customScalarAdapters, value.publication)
    }
}

/*
 * Reads and writes a Publication: its __typename, a nullable issuesConnection, and the fields of
 * the PublicationMetadataFieldsAdapter fragment, all from one JSON object. fromJson first picks
 * out the named fields, then rewinds and lets the fragment adapter read the same object from its
 * start. toJson writes the named fields and then adds the fragment's fields to the same object.
 * The connection is passed to IssueConnectionAdapter through obj(true), so that adapter, which
 * rewinds in turn, gets a buffered reader.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery
import app.catalog.issue.PublicationMetadataFieldsAdapter
import com.apollographql.apollo3.api.json.JsonWriter

object IssuesDataAdapter : Adapter<CatalogPublicationsQuery.Publication> {
    /**
     * The when below matches on positions in this list: 0 is __typename and 1 is issuesConnection.
     */
    private val fieldNames = listOf("__typename", "issuesConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationsQuery.Publication {
        var typename: String? = null
        var issuesConnection: CatalogPublicationsQuery.IssuesConnection? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)

                // nullable() maps a JSON null to a Kotlin null before the object wrapper applies,
                // so a null connection is kept as null instead of being opened as an object.
                1 -> issuesConnection = IssueConnectionAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // Fragment fields are read again from the start of the same object
        reader.rewind()
        val fragments = IssuesDataFragmentsAdapter.fromJson(reader, customScalarAdapters)
        // Only __typename is required, and the connection may be null in the result.
        return CatalogPublicationsQuery.Publication(
            __typename = typename!!,
            issuesConnection = issuesConnection,
            fragments = fragments,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationsQuery.Publication) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        writer.name("issuesConnection")
        IssueConnectionAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.issuesConnection)
        // The fragment's fields are appended to the Publication object itself, after
        // issuesConnection, without a key of their own.
        IssuesDataFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object IssuesDataFragmentsAdapter : Adapter<CatalogPublicationsQuery.Publication.Fragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationsQuery.Publication.Fragments {
            // Rewinding here as well means the fragment read starts at the object's first field
            // even when this adapter is reached directly.
            reader.rewind()
            val publicationMetadataFields = PublicationMetadataFieldsAdapter.fromJson(reader, customScalarAdapters)
            return CatalogPublicationsQuery.Publication.Fragments(
                publicationMetadataFields = publicationMetadataFields
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationsQuery.Publication.Fragments) {
            PublicationMetadataFieldsAdapter.toJson(writer, customScalarAdapters, value.publicationMetadataFields)
        }
    }
}

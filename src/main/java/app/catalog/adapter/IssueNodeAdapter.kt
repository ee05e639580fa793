/*
 * Reads and writes the Preview of an issue, whose only named field is __typename; everything else
 * comes from the PreviewMetadataFieldsAdapter fragment. fromJson reads __typename, rewinds to the
 * start of the object and passes the whole object to the fragment adapter. toJson writes
 * __typename and then the fragment's fields into the same object. IssuePreviewAdapter wraps this
 * adapter with obj(true), which makes the rewinds possible.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery
import app.catalog.issue.PreviewMetadataFieldsAdapter
import com.apollographql.apollo3.api.json.JsonWriter

object IssueNodeAdapter : Adapter<CatalogPublicationsQuery.Preview> {
    private val fieldNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationsQuery.Preview {
        var typename: String? = null

        while (true) {
            // Any key other than __typename is skipped in this pass and is left for the fragment
            // pass after the rewind.
            when (reader.selectName(fieldNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // Fragment fields are read again from the start of the same object
        reader.rewind()
        val fragments = IssueNodeFragmentsAdapter.fromJson(reader, customScalarAdapters)
        return CatalogPublicationsQuery.Preview(
            __typename = typename!!,
            fragments = fragments,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationsQuery.Preview) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // No name is written for the fragments, so their fields go directly into the Preview
        // object after __typename.
        IssueNodeFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object IssueNodeFragmentsAdapter : Adapter<CatalogPublicationsQuery.Preview.Fragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogPublicationsQuery.Preview.Fragments {
            // Rewinding again here means the fragment read starts at the first field, whichever
            // way this method is reached.
            reader.rewind()
            val issueNodeFragment = PreviewMetadataFieldsAdapter.fromJson(reader, customScalarAdapters)
            return CatalogPublicationsQuery.Preview.Fragments(
                issuePreviewMetadataFields = issueNodeFragment
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogPublicationsQuery.Preview.Fragments) {
            PreviewMetadataFieldsAdapter.toJson(writer, customScalarAdapters, value.issuePreviewMetadataFields)
        }
    }
}

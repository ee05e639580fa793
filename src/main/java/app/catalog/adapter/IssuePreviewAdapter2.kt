/*
 * Converts an issue preview, CatalogCategoriesQuery.Preview, which holds only __typename directly
 * and everything else through the preview-metadata fragment. fromJson reads __typename, rewinds,
 * and hands the same object to the private fragments adapter, which rewinds again and delegates to
 * PreviewMetadataFieldsAdapter. toJson writes __typename and then the fragment fields into the
 * same object, so the output holds both. PreviewAdapter2 wraps this adapter with obj(true), which
 * gives it the buffered reader that the rewinds depend on.
 */
package app.catalog.adapter

import app.catalog.issue.PreviewMetadataFieldsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery

object IssuePreviewAdapter2 : Adapter<CatalogCategoriesQuery.Preview> {

    private val RESPONSE_NAMES = listOf<String>("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.Preview {
        var typename: kotlin.String? = null
        // Only __typename is picked up in this pass; the fragment fields are read in the second
        // pass after the rewind.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Fragment fields are read again from the start of the object
        reader.rewind()
        val fragments = IssuePreviewFragmentsAdapter.fromJson(reader, customScalarAdapters)
        // __typename is required, so a preview object without it throws at the !!.
        return CatalogCategoriesQuery.Preview(typename!!, fragments)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.Preview) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        IssuePreviewFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object IssuePreviewFragmentsAdapter : Adapter<CatalogCategoriesQuery.Preview.Fragments> {

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.Preview.Fragments {
            reader.rewind()
            val issuePreviewMetadataFields = PreviewMetadataFieldsAdapter.fromJson(reader, customScalarAdapters)

            return CatalogCategoriesQuery.Preview.Fragments(issuePreviewMetadataFields)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: CatalogCategoriesQuery.Preview.Fragments
        ) {
            // The fragment's fields go into the object opened around this adapter, next to
            // __typename, rather than into a nested object.
            PreviewMetadataFieldsAdapter.toJson(writer, customScalarAdapters, value.issuePreviewMetadataFields)
        }
    }
}

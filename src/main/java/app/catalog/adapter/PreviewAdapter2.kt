/*
 * Converts an issue, CatalogCategoriesQuery.Issue, made of __typename, an optional preview and two
 * fragments: issue metadata and purchase data. fromJson reads the plain fields, rewinds, and lets
 * the private fragments adapter read the same object twice, rewinding before each fragment. toJson
 * writes the plain fields and then the fields of both fragments into the one open object. The
 * rewinds rely on callers wrapping this adapter in obj(true), which buffers the object.
 */
package app.catalog.adapter

import app.catalog.issue.IssueMetadataFieldsAdapter
import app.catalog.issue.IssuePurchaseDataFieldsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery

object PreviewAdapter2 : Adapter<CatalogCategoriesQuery.Issue> {

    private val RESPONSE_NAMES = listOf<String>("__typename", "preview")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.Issue {
        var typename: kotlin.String? = null
        var preview: CatalogCategoriesQuery.Preview? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // nullable() turns a JSON null preview into a Kotlin null, and obj(true) buffers
                // the preview because IssuePreviewAdapter2 also rewinds.
                1 -> preview = IssuePreviewAdapter2.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Fragment fields are read again from the start of the object
        reader.rewind()
        val fragments = PreviewFragmentsAdapter.fromJson(reader, customScalarAdapters)
        // Only __typename is forced with !!; preview stays null both for a JSON null and when the
        // key is missing.
        return CatalogCategoriesQuery.Issue(typename!!, preview, fragments)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.Issue) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("preview")
        IssuePreviewAdapter2.obj(true).nullable().toJson(writer, customScalarAdapters, value.preview)
        PreviewFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object PreviewFragmentsAdapter : Adapter<CatalogCategoriesQuery.Issue.Fragments> {

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.Issue.Fragments {
            reader.rewind()
            val issueMetadataFields = IssueMetadataFieldsAdapter.fromJson(reader, customScalarAdapters)

            // Without this second rewind, the purchase-data adapter would start after the fields
            // already consumed by the metadata pass.
            reader.rewind()
            val issuePurchaseDataFields = IssuePurchaseDataFieldsAdapter.fromJson(reader, customScalarAdapters)

            return CatalogCategoriesQuery.Issue.Fragments(issueMetadataFields, issuePurchaseDataFields)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.Issue.Fragments) {
            // The order of these two calls sets the order of the fragment fields in the written
            // object.
            IssueMetadataFieldsAdapter.toJson(writer, customScalarAdapters, value.issueMetadataFields)
            IssuePurchaseDataFieldsAdapter.toJson(writer, customScalarAdapters, value.issuePurchaseDataFields)
        }
    }
}

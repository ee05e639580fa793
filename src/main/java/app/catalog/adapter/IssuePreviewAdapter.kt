/*
 * Reads and writes an Issue: its __typename, an optional preview, and two fragments, metadata and
 * purchase data, all read from the same JSON object. fromJson first picks out the named fields,
 * then rewinds and hands the object to PreviewFragmentsAdapter, which reads it once for each
 * fragment. toJson writes the named fields and then each fragment's fields into the same object,
 * metadata first. IssueEdgeAdapter wraps this adapter with obj(true), so the reader here is
 * buffered and can be rewound.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery
import app.catalog.issue.IssueMetadataFieldsAdapter
import app.catalog.issue.IssuePurchaseDataFieldsAdapter
import com.apollographql.apollo3.api.json.JsonWriter

object IssuePreviewAdapter : Adapter<CatalogPublicationsQuery.Issue> {
    private val fieldNames = listOf("__typename", "preview")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CatalogPublicationsQuery.Issue {
        var typename: String? = null
        var preview: CatalogPublicationsQuery.Preview? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // nullable() turns a JSON null preview into a Kotlin null, so preview, unlike
                // __typename, is not forced with !!. An absent key also leaves it null.
                1 -> preview = IssueNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Fragment fields are read again from the start of the same object
        reader.rewind()
        val fragments = PreviewFragmentsAdapter.fromJson(reader, customScalarAdapters)
        return CatalogPublicationsQuery.Issue(__typename = typename!!, preview = preview, fragments = fragments)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CatalogPublicationsQuery.Issue,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        writer.name("preview")
        // A null preview is written as an explicit JSON null rather than being left out.
        IssueNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.preview)
        PreviewFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object PreviewFragmentsAdapter : Adapter<CatalogPublicationsQuery.Issue.Fragments> {
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): CatalogPublicationsQuery.Issue.Fragments {
            // The rewind places the reader at the first field before the metadata fragment is
            // read.
            reader.rewind()
            val issueMetadataFields = IssueMetadataFieldsAdapter.fromJson(reader, customScalarAdapters)
            // Rewinding before each fragment means both reads start from the object's first field,
            // whatever the previous read consumed.
            reader.rewind()
            val purchaseData = IssuePurchaseDataFieldsAdapter.fromJson(reader, customScalarAdapters)
            return CatalogPublicationsQuery.Issue.Fragments(
                issueMetadataFields = issueMetadataFields,
                issuePurchaseDataFields = purchaseData,
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: CatalogPublicationsQuery.Issue.Fragments,
        ) {
            // Both fragments write into the object that is already open, so the output holds one
            // flat set of keys.
            IssueMetadataFieldsAdapter.toJson(writer, customScalarAdapters, value.issueMetadataFields)
            IssuePurchaseDataFieldsAdapter.toJson(writer, customScalarAdapters, value.issuePurchaseDataFields)
        }
    }
}

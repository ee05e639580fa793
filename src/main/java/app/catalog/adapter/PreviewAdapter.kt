/*
 * Converts an Issue of the search query, which combines its own fields (__typename and a nullable
 * preview) with two fragment values read from the same JSON object. fromJson reads the own fields
 * first, then rewinds so PreviewFragmentsAdapter can pass over the object again for each fragment.
 * That requires a reader that supports rewind(), such as the one a buffered obj(true) adapter
 * provides. toJson writes the own fields and then lets each fragment adapter add its keys,
 * producing one flat object.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Issue
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Issue.Fragments as IssueFragments
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Preview
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.issue.IssueMetadataFieldsAdapter
import app.catalog.issue.IssuePurchaseDataFieldsAdapter

object PreviewAdapter : Adapter<Issue> {
    private val RESPONSE_NAMES = listOf("__typename", "preview")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): Issue {
        var typename: String? = null
        var preview: Preview? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // preview is nullable: both a JSON null and a missing key leave it null, and only
                // __typename is required.
                1 -> preview = ContentFragmentAdapter
                    .obj(true)
                    .nullable()
                    .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // The fragment fields are read again from the start of the same object.
        reader.rewind()
        val fragments = PreviewFragmentsAdapter.fromJson(reader, customScalarAdapters)
        return Issue(
            typename!!, preview, fragments
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Issue,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("preview")
        ContentFragmentAdapter
            .obj(true)
            .nullable()
            .toJson(
                writer, customScalarAdapters, value.preview
            )
        PreviewFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object PreviewFragmentsAdapter : Adapter<IssueFragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueFragments {
            // Each fragment adapter consumes fields as it reads them, so the reader is rewound
            // before each one to restart from the object's first field.
            reader.rewind()
            val issueMetadataFields = IssueMetadataFieldsAdapter.fromJson(reader, customScalarAdapters)
            reader.rewind()
            val issuePurchaseDataFields = IssuePurchaseDataFieldsAdapter.fromJson(reader, customScalarAdapters)
            return IssueFragments(
                issueMetadataFields = issueMetadataFields,
                issuePurchaseDataFields = issuePurchaseDataFields
            )
        }

        /**
         * No names are written here; each fragment adapter emits its own keys into the object
         * already opened for the Issue.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueFragments) {
            IssueMetadataFieldsAdapter.toJson(writer, customScalarAdapters, value.issueMetadataFields)
            IssuePurchaseDataFieldsAdapter.toJson(writer, customScalarAdapters, value.issuePurchaseDataFields)
        }
    }
}

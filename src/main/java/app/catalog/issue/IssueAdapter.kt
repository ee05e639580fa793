/*
 * Decodes and encodes an issue: its own keys are __typename and an optional preview, and two
 * fragments read the same JSON object. fromJson makes three passes over one object: first the
 * issue's own keys, then the metadata fragment after a rewind, then the purchase-data fragment
 * after another rewind. The reader must therefore support rewind, which the buffered obj(true)
 * wrapper used by EdgeAdapter provides. toJson writes all three sets of keys into one flat object.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object IssueAdapter : Adapter<IssuesConnectionFields.Issue> {

    private val FIELD_NAMES =
        listOf(
            "__typename",
            "preview",
        )

    /**
     * Groups both fragments of the issue, and each read starts with rewind so that neither
     * fragment depends on where the previous read stopped.
     */
    private object IssueFragmentsAdapter : Adapter<IssuesConnectionFields.Issue.Fragments> {

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): IssuesConnectionFields.Issue.Fragments {
            reader.rewind()
            val issueMetadataFields = IssueMetadataFieldsAdapter.fromJson(reader, customScalarAdapters)
            reader.rewind()
            val issuePurchaseDataFields = IssuePurchaseDataFieldsAdapter.fromJson(reader, customScalarAdapters)
            return IssuesConnectionFields.Issue.Fragments(
                issueMetadataFields,
                issuePurchaseDataFields,
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: IssuesConnectionFields.Issue.Fragments,
        ) {
            IssueMetadataFieldsAdapter.toJson(writer, customScalarAdapters, value.issueMetadataFields)
            // Both fragments write their keys into the same object as the issue's own keys, with
            // no nesting.
            IssuePurchaseDataFieldsAdapter.toJson(writer, customScalarAdapters, value.issuePurchaseDataFields)
        }
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): IssuesConnectionFields.Issue {
        var typename: String? = null
        var preview: IssuesConnectionFields.Preview? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> {
                    typename = StringAdapter.fromJson(reader, customScalarAdapters)
                }

                1 -> {
                    // nullable() lets a JSON null preview decode to null, and obj(true) buffers
                    // the preview object for its adapter.
                    preview = FragmentDataAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                }

                else -> {
                    break
                }
            }
        }
        // Fragment fields are read again from the start of the same object.
        reader.rewind()
        val fragments = IssueFragmentsAdapter.fromJson(reader, customScalarAdapters)
        // Only __typename is required here; a missing preview key leaves preview null rather than
        // throwing.
        return IssuesConnectionFields.Issue(
            __typename = typename!!,
            preview = preview,
            fragments = fragments,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IssuesConnectionFields.Issue,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("preview")
        FragmentDataAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.preview)
        IssueFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }
}

/*
 * Converts a Preview object to and from JSON in two stages. The __typename field is read first.
 * Then the reader is rewound so the nested FragmentAdapter can read the same object again for the
 * fragment fields, which it passes to PreviewMetadataFieldsAdapter. Writing follows the same
 * order, __typename and then the fragment fields, into one object. Neither direction opens or
 * closes the JSON object, so the caller must already be inside it.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object FragmentDataAdapter : Adapter<IssuesConnectionFields.Preview> {
    private val typenames = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): IssuesConnectionFields.Preview {
        var __typename: kotlin.String? = null
        while (true) {
            // selectName gives the position of the matched name in typenames, so 0 means
            // __typename; any other result ends the loop.
            when (reader.selectName(typenames)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment fields are read again from the start of the same object
        reader.rewind()
        val fragments = FragmentAdapter.fromJson(reader, customScalarAdapters)

        // Fails with a NullPointerException if the object carried no __typename.
        return IssuesConnectionFields.Preview(
            __typename = __typename!!,
            fragments = fragments
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IssuesConnectionFields.Preview
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        FragmentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object FragmentAdapter : Adapter<IssuesConnectionFields.Preview.Fragments> {
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): IssuesConnectionFields.Preview.Fragments {
            
            // Rewinding here as well means this adapter starts from the first field, whatever its
            // caller has already consumed.
            reader.rewind()
            val issuePreviewMetadataFields = PreviewMetadataFieldsAdapter.fromJson(reader, customScalarAdapters)

            return IssuesConnectionFields.Preview.Fragments(
                issuePreviewMetadataFields = issuePreviewMetadataFields
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: IssuesConnectionFields.Preview.Fragments
        ) {
            
            val issuePreviewMetadataFields = value.issuePreviewMetadataFields
            PreviewMetadataFieldsAdapter.toJson(writer, customScalarAdapters, issuePreviewMetadataFields)
        }
    }
}

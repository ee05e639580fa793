/*
 * Parses Issues of CatalogProductsQuery in two passes over one JSON object. The first pass picks
 * out __typename. The reader is then rewound so IssueFragmentAdapter can read the same object into
 * IssuesConnectionFields. CatalogContentAdapter wraps this adapter in obj(true), which buffers the
 * object so the rewind is possible.
 */
package app.catalog.adapter

import app.catalog.issue.IssuesConnectionFieldsAdapter
import com.raltalor.purple.android.catalog.CatalogProductsQuery.Issues
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IssueAdapter2 : Adapter<Issues> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Issues {
        var typename: String? = null
        // Only __typename is matched here, and the fragment's keys are left for the second pass.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Without the rewind, the fragment pass would start after __typename and miss any fields
        // that come before it.
        reader.rewind()
        val fragments = IssueFragmentAdapter.fromJson(reader, customScalarAdapters)

        // A response without __typename throws NullPointerException here.
        return Issues(__typename = typename!!, fragments = fragments)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Issues) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // Fragment fields are written flat into the same object, right after __typename.
        IssueFragmentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private val RESPONSE_NAMES = listOf("__typename")

    private object IssueFragmentAdapter : Adapter<Issues.Fragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Issues.Fragments {
            // Rewinds once more so the fragment read always begins at the object's first field.
            reader.rewind()
            val issuesConnectionFields = IssuesConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)
            return Issues.Fragments(issuesConnectionFields)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Issues.Fragments) {
            IssuesConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.issuesConnectionFields)
        }
    }
}

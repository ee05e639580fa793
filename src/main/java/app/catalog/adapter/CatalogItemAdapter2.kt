/*
 * Parses IssuesConnection from CatalogIssuesQuery, whose content comes from a fragment. It first
 * scans the object for __typename, then rewinds the reader and hands the whole object to
 * IssuesConnectionFieldsAdapter through the private CatalogItemFragmentAdapter. The same JSON
 * object is therefore read twice, and rewinding needs a reader that buffers this object.
 */
package app.catalog.adapter

import app.catalog.issue.IssuesConnectionFieldsAdapter
import com.raltalor.purple.android.catalog.CatalogIssuesQuery.IssuesConnection
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogItemAdapter2 : Adapter<IssuesConnection> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssuesConnection {
        var typename: String? = null
        // This first pass matches only __typename and passes over the fragment's keys.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Returns to the start of the object so the fragment pass sees every field, including ones
        // that come before __typename.
        reader.rewind()
        val fragments = CatalogItemFragmentAdapter.fromJson(reader, customScalarAdapters)
        // A response without __typename throws at the !!.
        return IssuesConnection(typename!!, fragments)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssuesConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // Fragment fields are written into the same object after __typename, not under a nested
        // key, which mirrors how they were read.
        CatalogItemFragmentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private val RESPONSE_NAMES = listOf("__typename")

    private object CatalogItemFragmentAdapter : Adapter<IssuesConnection.Fragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssuesConnection.Fragments {
            // Rewinds again before reading so the fragment adapter always starts at the object's
            // first field.
            reader.rewind()
            val issuesConnectionFields = IssuesConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)
            return IssuesConnection.Fragments(issuesConnectionFields)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssuesConnection.Fragments) {
            IssuesConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.issuesConnectionFields)
        }
    }
}

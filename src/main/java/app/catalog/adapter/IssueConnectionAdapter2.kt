/*
 * Converts the issues-connection object of CatalogCategoriesQuery between JSON and its Kotlin
 * model. fromJson first collects the plain fields __typename and issueEdges, parsing each edge
 * with IssueEdgeAdapter2 inside an obj() wrapper and a list. It then rewinds the reader so the
 * nested fragments adapter can parse the connection fields from the same object. toJson writes the
 * plain fields first and then lets the fragments adapter add its fields to the same open object.
 */
package app.catalog.adapter

import app.catalog.issue.ConnectionFieldsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery

object IssueConnectionAdapter2 : Adapter<CatalogCategoriesQuery.IssuesConnection> {

    /**
     * The position in this list is what selectName returns, so 0 maps to __typename and 1 to
     * issueEdges; reordering it would swap the meaning of the when branches.
     */
    private val RESPONSE_NAMES = listOf<String>("__typename", "issueEdges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.IssuesConnection {
        var typename: kotlin.String? = null
        var issueEdges: List<CatalogCategoriesQuery.IssueEdge>? = null
        // The loop ends through the else branch once selectName reports no further listed name.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> issueEdges = IssueEdgeAdapter2.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Fragment fields are read again from the start of the object
        reader.rewind()
        val fragments = IssueConnectionFragmentsAdapter.fromJson(reader, customScalarAdapters)
        // Both plain fields are required: if the JSON lacked issueEdges, for example, the !!
        // throws a NullPointerException instead of building a partial model.
        return CatalogCategoriesQuery.IssuesConnection(typename!!, issueEdges!!, fragments)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CatalogCategoriesQuery.IssuesConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("issueEdges")
        IssueEdgeAdapter2.obj().list().toJson(writer, customScalarAdapters, value.issueEdges)
        // No writer.name precedes this call because the fragment adapter writes its own field
        // names into the object that is already open.
        IssueConnectionFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object IssueConnectionFragmentsAdapter : Adapter<CatalogCategoriesQuery.IssuesConnection.Fragments> {

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogCategoriesQuery.IssuesConnection.Fragments {
            reader.rewind()
            val connectionFields = ConnectionFieldsAdapter.fromJson(reader, customScalarAdapters)

            return CatalogCategoriesQuery.IssuesConnection.Fragments(connectionFields)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: CatalogCategoriesQuery.IssuesConnection.Fragments
        ) {
            ConnectionFieldsAdapter.toJson(writer, customScalarAdapters, value.connectionFields)
        }
    }
}

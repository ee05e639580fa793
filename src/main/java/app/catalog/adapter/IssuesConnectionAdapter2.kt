/*
 * Reads and writes the Catalog object of LocalIssueDetailsQuery, whose only field,
 * issuesConnection, is handed to ConnectionAdapter. The obj(true) wrapper buffers that nested
 * object so its adapter may rewind the reader, and toJson uses the same wrapper so output mirrors
 * input.
 */
package app.catalog.adapter

import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery.Catalog
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery.IssuesConnection
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IssuesConnectionAdapter2 : Adapter<Catalog> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Catalog {
        var issuesConnection: IssuesConnection? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> issuesConnection = ConnectionAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If issuesConnection is absent, the !! throws NullPointerException.
        return Catalog(
            issuesConnection = issuesConnection!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Catalog) {
        writer.name("issuesConnection")
        ConnectionAdapter.obj(true).toJson(writer, customScalarAdapters, value.issuesConnection)
    }

    private val RESPONSE_NAMES = listOf("issuesConnection")
}

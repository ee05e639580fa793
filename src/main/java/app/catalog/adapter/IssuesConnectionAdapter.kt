/*
 * Converts the catalog object of IssueSyncQuery, whose single field issuesConnection is read and
 * written through IssueConnectionAdapter3 wrapped by obj(). fromJson loops until selectName
 * reports no listed name, and toJson writes the same single key.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.IssueSyncQuery

object IssuesConnectionAdapter : Adapter<IssueSyncQuery.Catalog> {

    private val RESPONSE_NAMES = listOf<String>("issuesConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncQuery.Catalog {
        var issuesConnection: IssueSyncQuery.IssuesConnection? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> issuesConnection = IssueConnectionAdapter3.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // An absent issuesConnection key throws here at the !!, so a catalog cannot be built
        // without it.
        return IssueSyncQuery.Catalog(issuesConnection!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSyncQuery.Catalog) {
        writer.name("issuesConnection")
        IssueConnectionAdapter3.obj().toJson(writer, customScalarAdapters, value.issuesConnection)
    }
}

/*
 * Reads and writes a publication entry: its id, a nested identity object, a total count and the
 * list of unlockable issues, with each issue going through IssueAdapter2. fromJson gathers all
 * four fields by selectName index and requires every one. toJson writes them in the same order as
 * RESPONSE_NAMES.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object UnlockableIssuesAdapter : Adapter<PublicationProductsConnectionFields.Publication> {

    private val RESPONSE_NAMES = listOf("id", "publication", "totalCount", "unlockableIssues")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields.Publication {

        var id: String? = null
        var publication: PublicationProductsConnectionFields.PublicationIdentity? = null
        var totalCount: Int? = null
        var unlockableIssues: List<PublicationProductsConnectionFields.UnlockableIssue>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)

                // The identity is a single nested object, so obj() is used without list().
                1 -> publication = PublicationIdentityAdapter.obj().fromJson(reader, customScalarAdapters)

                // totalCount is taken as given; nothing compares it with the size of
                // unlockableIssues, so a count of 10 next to a list of 3 is kept as is.
                2 -> totalCount = IntAdapter.fromJson(reader, customScalarAdapters)

                3 -> unlockableIssues = IssueAdapter2.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A missing key among the four leaves its local null, and the matching !! throws.
        return PublicationProductsConnectionFields.Publication(
            id = id!!,
            publication = publication!!,
            totalCount = totalCount!!,
            unlockableIssues = unlockableIssues!!,
        )
    }

    override fun toJson(
        writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        value: PublicationProductsConnectionFields.Publication,
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("publication")
        // The identity's own braces are written by the obj() wrapper, while this object's braces
        // come from the caller.
        PublicationIdentityAdapter.obj().toJson(writer, customScalarAdapters, value.publication)
        writer.name("totalCount")
        IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
        writer.name("unlockableIssues")
        IssueAdapter2.obj().list().toJson(writer, customScalarAdapters, value.unlockableIssues)
    }
}

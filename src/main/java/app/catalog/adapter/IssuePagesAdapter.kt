/*
 * Reads and writes an issue search result made of a required issue object and a required
 * pagesConnection object. Each field goes to its own adapter inside obj(), which handles the
 * surrounding braces. The issue adapter is wrapped with obj(true), which buffers that object so
 * code reading it can rewind.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogSearchQuery.Issue
import com.raltalor.purple.android.catalog.CatalogSearchQuery.IssueSearchResult
import com.raltalor.purple.android.catalog.CatalogSearchQuery.PagesConnection
import com.apollographql.apollo3.api.json.JsonWriter

object IssuePagesAdapter : Adapter<IssueSearchResult> {
    private val RESPONSE_NAMES = listOf("issue", "pagesConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSearchResult {
        var issue: Issue? = null
        var pagesConnection: PagesConnection? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> issue = PreviewAdapter.obj(true).fromJson(reader, customScalarAdapters)
                1 -> pagesConnection = PagesConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // Both fields are required, whatever order the keys arrive in: if either key was absent,
        // its `!!` throws NullPointerException.
        return IssueSearchResult(
            issue = issue!!,
            pagesConnection = pagesConnection!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSearchResult) {
        writer.name("issue")
        PreviewAdapter.obj(true).toJson(writer, customScalarAdapters, value.issue)
        writer.name("pagesConnection")
        PagesConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.pagesConnection)
    }
}

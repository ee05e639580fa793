/*
 * Holds a search request for Gson: an optional phrase, search options, issue filter, page size and
 * cursor, each null unless the caller sets it.
 */
package app.catalog.params

import app.catalog.model.IssueFilter
import app.catalog.model.SearchOptions
import com.google.gson.annotations.SerializedName

data class SearchParams(
    @SerializedName("phrase")
    val phrase: String? = null,
    @SerializedName("options")
    val options: SearchOptions? = null,
    @SerializedName("issueFilter")
    val issueFilter: IssueFilter? = null,
    @SerializedName("first")
    val first: Int? = null,
    @SerializedName("after")
    val after: String? = null,
)

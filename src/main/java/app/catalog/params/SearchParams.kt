package app.catalog.params

import app.catalog.model.IssueFilter
import app.catalog.model.SearchOptions
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is optional; phrase, options and issueFilter narrow the search, first and after page
 * the results.
 */
data class SearchParams(
    @c_2("phrase")
    val phrase: String? = null,
    @c_2("options")
    val options: SearchOptions? = null,
    @c_2("issueFilter")
    val issueFilter: IssueFilter? = null,
    @c_2("first")
    val first: Int? = null,
    @c_2("after")
    val after: String? = null,
)

package app.catalog.params

import app.catalog.model.IssueComparator
import app.catalog.model.IssueFilter
import com.google.gson.annotations.SerializedName as c_2

/**
 * Parameters of an issue query from the web page; every field is optional.
 */
data class IssuesParams(
    @c_2("filter")
    val filter: IssueFilter? = null,
    @c_2("sort")
    val sort: List<IssueComparator>? = null,
    @c_2("limit")
    val limit: Int? = null,
    @c_2("cursor")
    val cursor: String? = null,
)

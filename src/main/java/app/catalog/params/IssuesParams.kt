package app.catalog.params

import app.catalog.model.IssueComparator
import app.catalog.model.IssueFilter
import com.google.gson.annotations.SerializedName

/**
 * Parameters of an issue query from the web page; every field is optional.
 */
data class IssuesParams(
    @SerializedName("filter")
    val filter: IssueFilter? = null,
    @SerializedName("sort")
    val sort: List<IssueComparator>? = null,
    @SerializedName("limit")
    val limit: Int? = null,
    @SerializedName("cursor")
    val cursor: String? = null,
)

package app.catalog.params

import app.catalog.model.PublicationComparator
import app.catalog.model.PublicationFilter
import com.google.gson.annotations.SerializedName as c_2

/**
 * includeIssues is the only non-null field and defaults to false; issuesParams is carried
 * alongside it, and first/after page the publication list.
 */
data class GetPublicationsParams(
    @c_2("publicationFilter")
    val publicationFilter: PublicationFilter? = null,
    @c_2("sort")
    val sort: List<PublicationComparator>? = null,
    @c_2("first")
    val first: Int? = null,
    @c_2("after")
    val after: String? = null,
    @c_2("includeIssues")
    val includeIssues: Boolean = false,
    @c_2("issuesParams")
    val issuesParams: IssuesParams? = null,
)

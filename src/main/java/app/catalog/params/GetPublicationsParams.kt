/*
 * Holds the options of a publications query as Gson fields: an optional filter, a sort list, a
 * page size and cursor, and issue options.
 */
package app.catalog.params

import app.catalog.model.PublicationComparator
import app.catalog.model.PublicationFilter
import com.google.gson.annotations.SerializedName

/**
 * Only includeIssues is non-nullable; it defaults to false.
 */
data class GetPublicationsParams(
    @SerializedName("publicationFilter")
    val publicationFilter: PublicationFilter? = null,
    @SerializedName("sort")
    val sort: List<PublicationComparator>? = null,
    @SerializedName("first")
    val first: Int? = null,
    @SerializedName("after")
    val after: String? = null,
    @SerializedName("includeIssues")
    val includeIssues: Boolean = false,
    @SerializedName("issuesParams")
    val issuesParams: IssuesParams? = null,
)

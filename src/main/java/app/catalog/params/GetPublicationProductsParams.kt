package app.catalog.params

import app.catalog.model.IssueFilter
import app.catalog.model.PublicationProductFilter
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so a caller sets only the filters and page cursor it needs; names
 * in c_2 are the wire keys.
 */
data class GetPublicationProductsParams(
    @c_2("publicationProductFilter")
    val publicationProductFilter: PublicationProductFilter? = null,
    @c_2("maxUnlockableIssues")
    val maxUnlockableIssues: Int? = null,
    @c_2("unlockableIssuesFilter")
    val unlockableIssuesFilter: IssueFilter? = null,
    @c_2("first")
    val first: Int? = null,
    @c_2("after")
    val after: String? = null,
)

package app.catalog.params

import app.catalog.model.IssueFilter
import app.catalog.model.PublicationProductFilter
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a caller sets only the filters and page cursor it needs; names
 * in SerializedName are the wire keys.
 */
data class GetPublicationProductsParams(
    @SerializedName("publicationProductFilter")
    val publicationProductFilter: PublicationProductFilter? = null,
    @SerializedName("maxUnlockableIssues")
    val maxUnlockableIssues: Int? = null,
    @SerializedName("unlockableIssuesFilter")
    val unlockableIssuesFilter: IssueFilter? = null,
    @SerializedName("first")
    val first: Int? = null,
    @SerializedName("after")
    val after: String? = null,
)

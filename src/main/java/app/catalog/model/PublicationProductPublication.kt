/*
 * Gson-mapped unlock data for one publication within a product: its id, its unlockable issues and
 * a count.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PublicationProductPublication(
    @SerializedName("publicationId")
    val publicationId: String,
    @SerializedName("unlockableIssues")
    val unlockableIssues: List<UnlockableIssue>,
    @SerializedName("totalCount")
    val totalCount: Int
)

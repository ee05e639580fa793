/*
 * Pairs an issue id with its version number; both fields are required.
 */
package app.catalog.params

import com.google.gson.annotations.SerializedName

data class IssueVersion(
    @SerializedName("issueId")
    val issueId: String,
    @SerializedName("issueVersion")
    val issueVersion: Int,
)

package app.catalog.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * Pairs an issue id with its version number; both are required.
 */
data class IssueVersion(
    @c_2("issueId")
    val issueId: String,
    @c_2("issueVersion")
    val issueVersion: Int,
)

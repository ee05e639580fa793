package catalogparams

import com.google.gson.annotations.SerializedName

/**
 * The outcome of `_catalog.deleteIssues`, by issue id.
 */
data class DeleteIssuesResult(
    @SerializedName("results")
    val results: Map<String, DeleteIssueResult>,
)

package catalogparams

import com.google.gson.annotations.SerializedName as c_2

/**
 * The outcome of `_catalog.deleteIssues`, by issue id.
 */
data class DeleteIssuesResult(
    @c_2("results")
    val results: Map<String, DeleteIssueResult>,
)

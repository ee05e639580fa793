package catalogparams

import com.google.gson.annotations.SerializedName as c_2

/**
 * The one issue (or preview issue) a `_catalog` call is about.
 */
data class IssueIdParams(
    @c_2("issueId")
    val issueId: String? = null,
)

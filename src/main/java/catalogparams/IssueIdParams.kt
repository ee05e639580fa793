package catalogparams

import com.google.gson.annotations.SerializedName

/**
 * The one issue (or preview issue) a `_catalog` call is about.
 */
data class IssueIdParams(
    @SerializedName("issueId")
    val issueId: String? = null,
)

package catalogparams

import com.google.gson.annotations.SerializedName

/**
 * The issues `_catalog.deleteIssues` removes from the device.
 */
data class DeleteIssuesParams(
    @SerializedName("issueIds")
    val issueIds: List<String>? = null,
)

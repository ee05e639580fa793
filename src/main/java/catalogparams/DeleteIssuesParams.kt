package catalogparams

import com.google.gson.annotations.SerializedName as c_2

/**
 * The issues `_catalog.deleteIssues` removes from the device.
 */
data class DeleteIssuesParams(
    @c_2("issueIds")
    val issueIds: List<String>? = null,
)

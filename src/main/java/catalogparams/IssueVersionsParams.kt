package catalogparams

import app.catalog.params.IssueVersion
import com.google.gson.annotations.SerializedName

/**
 * The issue versions whose states `_catalog.getIssueStates` reports.
 */
data class IssueVersionsParams(
    @SerializedName("issueVersions")
    val issueVersions: List<IssueVersion>? = null,
)

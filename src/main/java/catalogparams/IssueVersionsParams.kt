package catalogparams

import app.catalog.params.IssueVersion
import com.google.gson.annotations.SerializedName as c_2

/**
 * The issue versions whose states `_catalog.getIssueStates` reports.
 */
data class IssueVersionsParams(
    @c_2("issueVersions")
    val issueVersions: List<IssueVersion>? = null,
)

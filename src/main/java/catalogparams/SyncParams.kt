package catalogparams

import com.google.gson.annotations.SerializedName as c_2

/**
 * The stored issues `_catalog.syncLocalIssues` reads anew from the server.
 */
data class SyncParams(
    @c_2("issueIds")
    val issueIds: List<String>? = null,
)

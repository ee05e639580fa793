package catalogparams

import com.google.gson.annotations.SerializedName

/**
 * The stored issues `_catalog.syncLocalIssues` reads anew from the server.
 */
data class SyncParams(
    @SerializedName("issueIds")
    val issueIds: List<String>? = null,
)

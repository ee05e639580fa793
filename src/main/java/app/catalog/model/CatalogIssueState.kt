/*
 * Captures one issue's install state, update availability and download status as Gson maps it from
 * JSON.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.CatalogIssueInstallState
import com.raltalor.purple.android.catalog.graphql.CatalogIssueStateError
import com.google.gson.annotations.SerializedName

/**
 * error is the only nullable field. progress is a plain Int with no range enforced here, and
 * updateAvailable and downloading are separate flags.
 */
data class CatalogIssueState(
    @SerializedName("issueId")
    val issueId: String,
    @SerializedName("installState")
    val installState: CatalogIssueInstallState,
    @SerializedName("updateAvailable")
    val updateAvailable: Boolean,
    @SerializedName("downloading")
    val downloading: Boolean,
    @SerializedName("progress")
    val progress: Int,
    @SerializedName("error")
    val error: CatalogIssueStateError?
)

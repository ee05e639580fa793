package catalogparams

import app.catalog.params.StartDownloadResult
import com.google.gson.annotations.SerializedName

/**
 * The outcome of `_catalog.startDownloads`, by issue id.
 */
data class StartDownloadsResult(
    @SerializedName("results")
    val results: Map<String, StartDownloadResult>,
)

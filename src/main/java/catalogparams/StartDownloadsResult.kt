package catalogparams

import app.catalog.params.StartDownloadResult
import com.google.gson.annotations.SerializedName as c_2

/**
 * The outcome of `_catalog.startDownloads`, by issue id.
 */
data class StartDownloadsResult(
    @c_2("results")
    val results: Map<String, StartDownloadResult>,
)

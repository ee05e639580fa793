package params

import app.catalog.params.PauseDownloadResult
import com.google.gson.annotations.SerializedName as c_2

/**
 * The outcome of pausing several downloads, by issue id.
 */
data class PauseDownloadsResult(
    @c_2("results")
    val results: Map<String, PauseDownloadResult>,
)

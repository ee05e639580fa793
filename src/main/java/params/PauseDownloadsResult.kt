package params

import app.catalog.params.PauseDownloadResult
import com.google.gson.annotations.SerializedName

/**
 * The outcome of pausing several downloads, by issue id.
 */
data class PauseDownloadsResult(
    @SerializedName("results")
    val results: Map<String, PauseDownloadResult>,
)

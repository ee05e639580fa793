/*
 * Reports the outcome of a pause-download call as a success flag and an optional
 * PauseDownloadError that defaults to null.
 */
package app.catalog.params

import com.raltalor.purple.android.ui.web.catalog.PauseDownloadError
import com.google.gson.annotations.SerializedName

data class PauseDownloadResult(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errorCode")
    val errorCode: PauseDownloadError? = null,
)

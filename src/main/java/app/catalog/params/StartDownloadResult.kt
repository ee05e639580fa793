/*
 * Reports the outcome of a start-download call as a success flag and an optional
 * StartDownloadError that defaults to null.
 */
package app.catalog.params

import com.raltalor.purple.android.ui.web.catalog.StartDownloadError
import com.google.gson.annotations.SerializedName

data class StartDownloadResult(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errorCode")
    val errorCode: StartDownloadError? = null,
)

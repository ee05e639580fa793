package app.catalog.params

import com.raltalor.purple.android.ui.web.catalog.PauseDownloadError
import com.google.gson.annotations.SerializedName as c_2

/**
 * errorCode defaults to null and can be left unset when success is true.
 */
data class PauseDownloadResult(
    @c_2("success")
    val success: Boolean,
    @c_2("errorCode")
    val errorCode: PauseDownloadError? = null,
)

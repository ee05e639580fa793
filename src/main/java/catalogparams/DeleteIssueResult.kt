package catalogparams

import com.raltalor.purple.android.ui.web.catalog.DeleteIssueError
import com.google.gson.annotations.SerializedName

/**
 * The outcome of deleting one issue; errorCode is set when success is false.
 */
data class DeleteIssueResult(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errorCode")
    val errorCode: DeleteIssueError? = null,
)

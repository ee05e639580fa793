package catalogparams

import com.raltalor.purple.android.ui.web.catalog.DeleteIssueError
import com.google.gson.annotations.SerializedName as c_2

/**
 * The outcome of deleting one issue; errorCode is set when success is false.
 */
data class DeleteIssueResult(
    @c_2("success")
    val success: Boolean,
    @c_2("errorCode")
    val errorCode: DeleteIssueError? = null,
)

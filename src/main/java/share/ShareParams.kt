package share

import com.google.gson.annotations.SerializedName

/**
 * Params of `_share.share`: `{text, subject}`.
 */
data class ShareParams(
    @SerializedName("text")
    val text: String?,
    @SerializedName("subject")
    val subject: String?
)

package state

import com.google.gson.annotations.SerializedName

/**
 * Params of `_state.getState`: `{key}`.
 */
data class GetStateParams(
    @SerializedName("key")
    val key: String?
)

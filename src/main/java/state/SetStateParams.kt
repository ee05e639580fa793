package state

import com.google.gson.annotations.SerializedName

/**
 * Params of `_state.setState`: `{key, value}`; a null value removes the key.
 */
data class SetStateParams(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?
)

package state

import com.google.gson.annotations.SerializedName

/**
 * Result of `_state.getState`: `{key, value}` (value null for an unknown key).
 */
data class StateResult(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String?
)

/*
 * Carries the issue ids for a pause request; the list defaults to null.
 */
package app.catalog.params

import com.google.gson.annotations.SerializedName

data class PauseDownloadsParams(
    @SerializedName("issueIds")
    val issueIds: List<String>? = null,
)

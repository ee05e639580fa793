/*
 * Names one issue version inside a publication; all three fields are required and have no
 * defaults.
 */
package app.catalog.params

import com.google.gson.annotations.SerializedName

data class IssueStateListenerParams(
    @SerializedName("publicationId")
    val publicationId: String,
    @SerializedName("issueId")
    val issueId : String,
    @SerializedName("issueVersion")
    val issueVersion : Int
)

package app.catalog.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three fields are required, with no defaults, unlike the query parameter classes.
 */
data class IssueStateListenerParams(
    @c_2("publicationId")
    val publicationId: String,
    @c_2("issueId")
    val issueId : String,
    @c_2("issueVersion")
    val issueVersion : Int
)

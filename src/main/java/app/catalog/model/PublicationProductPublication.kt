package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * totalCount is a separate field, so it need not equal the size of unlockableIssues.
 */
data class PublicationProductPublication(
    @JsonKey("publicationId")
    val publicationId: String,
    @JsonKey("unlockableIssues")
    val unlockableIssues: List<UnlockableIssue>,
    @JsonKey("totalCount")
    val totalCount: Int
)

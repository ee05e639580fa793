package bookmark.model

import com.raltalor.purple.android.ui.web.bookmark.IssueType
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is nullable, so absent JSON keys still deserialize.
 */
data class CreateBookmarkParams(
  @JsonKey("title")
  val title: String?,

  @JsonKey("description")
  val description: String?,

  @JsonKey("issueId")
  val issueId: String?,

  @JsonKey("issueType")
  val issueType: IssueType?,

  @JsonKey("thumbnailURL")
  val thumbnailURL: String?,

  @JsonKey("sharingEnabled")
  val sharingEnabled: Boolean?,

  @JsonKey("sharingText")
  val sharingText: String?,

  @JsonKey("sharingURL")
  val sharingURL: String?,

  @JsonKey("customData")
  val customData: Map<String, String>?
)

package bookmark.model

import com.raltalor.purple.android.ui.web.bookmark.IssueType
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Stored bookmark as serialized under the JsonKey names; page fields are null when it is not tied
 * to a page.
 */
data class Bookmark(
  @JsonKey("id")
  val id: String,

  @JsonKey("title")
  val title: String,

  @JsonKey("description")
  val description: String,

  @JsonKey("issueId")
  val issueId: String,

  @JsonKey("issueType")
  val issueType: IssueType,

  @JsonKey("pageId")
  val pageId: String?,

  @JsonKey("pageLabel")
  val pageLabel: String?,

  @JsonKey("pageIndex")
  val pageIndex: Int?,

  @JsonKey("sharingEnabled")
  val sharingEnabled: Boolean,

  @JsonKey("sharingText")
  val sharingText: String?,

  @JsonKey("sharingURL")
  val sharingURL: String?,

  @JsonKey("thumbnailURL")
  val thumbnailURL: String?,

  @JsonKey("customData")
  val customData: Map<String, String>?,

  @JsonKey("createdAt")
  val createdAt: Long
)

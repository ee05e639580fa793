package bookmark.model

import com.raltalor.purple.android.ui.web.bookmark.IssueType
import com.google.gson.annotations.SerializedName

/**
 * Stored bookmark as serialized under the SerializedName names; page fields are null when it is not tied
 * to a page.
 */
data class Bookmark(
  @SerializedName("id")
  val id: String,

  @SerializedName("title")
  val title: String,

  @SerializedName("description")
  val description: String,

  @SerializedName("issueId")
  val issueId: String,

  @SerializedName("issueType")
  val issueType: IssueType,

  @SerializedName("pageId")
  val pageId: String?,

  @SerializedName("pageLabel")
  val pageLabel: String?,

  @SerializedName("pageIndex")
  val pageIndex: Int?,

  @SerializedName("sharingEnabled")
  val sharingEnabled: Boolean,

  @SerializedName("sharingText")
  val sharingText: String?,

  @SerializedName("sharingURL")
  val sharingURL: String?,

  @SerializedName("thumbnailURL")
  val thumbnailURL: String?,

  @SerializedName("customData")
  val customData: Map<String, String>?,

  @SerializedName("createdAt")
  val createdAt: Long
)

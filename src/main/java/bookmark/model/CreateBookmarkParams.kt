/*
 * Carries the Gson-named fields for creating a bookmark, without the id, page fields or createdAt
 * that a stored Bookmark has.
 */
package bookmark.model

import com.raltalor.purple.android.ui.web.bookmark.IssueType
import com.google.gson.annotations.SerializedName

/**
 * Unlike Bookmark, every property here is nullable, including issueType and sharingEnabled.
 */
data class CreateBookmarkParams(
  @SerializedName("title")
  val title: String?,

  @SerializedName("description")
  val description: String?,

  @SerializedName("issueId")
  val issueId: String?,

  @SerializedName("issueType")
  val issueType: IssueType?,

  @SerializedName("thumbnailURL")
  val thumbnailURL: String?,

  @SerializedName("sharingEnabled")
  val sharingEnabled: Boolean?,

  @SerializedName("sharingText")
  val sharingText: String?,

  @SerializedName("sharingURL")
  val sharingURL: String?,

  @SerializedName("customData")
  val customData: Map<String, String>?
)

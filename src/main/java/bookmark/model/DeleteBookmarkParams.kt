/*
 * Names the bookmark to delete by id, which may be null.
 */
package bookmark.model

import com.google.gson.annotations.SerializedName

data class DeleteBookmarkParams(
  @SerializedName("id")
  val id: String?
)

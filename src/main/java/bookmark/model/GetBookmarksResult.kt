/*
 * Wraps the Bookmark list serialized under the Gson key "bookmarks".
 */
package bookmark.model

import com.google.gson.annotations.SerializedName

data class GetBookmarksResult(
  @SerializedName("bookmarks")
  val bookmarks: List<Bookmark>
)

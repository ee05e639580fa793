package bookmark.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Holds the bookmark list under the "bookmarks" key.
 */
data class GetBookmarksResult(
  @JsonKey("bookmarks")
  val bookmarks: List<Bookmark>
)

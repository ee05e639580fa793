package bookmark.model

import json.JsonKey

/**
 * Holds the bookmark list under the "bookmarks" key.
 */
data class GetBookmarksResult(
  @JsonKey("bookmarks")
  val bookmarks: List<Bookmark>
)

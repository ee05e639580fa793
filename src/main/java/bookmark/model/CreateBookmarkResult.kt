package bookmark.model

import json.JsonKey

/**
 * Wraps the stored bookmark under the "bookmark" key.
 */
data class CreateBookmarkResult(
  @JsonKey("bookmark")
  val bookmark: Bookmark
)

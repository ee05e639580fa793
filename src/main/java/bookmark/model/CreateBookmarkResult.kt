package bookmark.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Wraps the stored bookmark under the "bookmark" key.
 */
data class CreateBookmarkResult(
  @JsonKey("bookmark")
  val bookmark: Bookmark
)

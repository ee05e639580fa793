package bookmark.model

import json.JsonKey

/**
 * The id may be null when absent from the input.
 */
data class DeleteBookmarkParams(
  @JsonKey("id")
  val id: String?
)

package bookmark.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The id may be null when absent from the input.
 */
data class DeleteBookmarkParams(
  @JsonKey("id")
  val id: String?
)

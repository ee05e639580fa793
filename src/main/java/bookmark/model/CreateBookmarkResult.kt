/*
 * Wraps the single Bookmark serialized under the Gson key "bookmark".
 */
package bookmark.model

import com.google.gson.annotations.SerializedName

data class CreateBookmarkResult(
  @SerializedName("bookmark")
  val bookmark: Bookmark
)

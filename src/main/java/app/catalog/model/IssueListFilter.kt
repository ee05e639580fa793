package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Negated defaults to false; content and size may both be left null.
 */
data class IssueListFilter(
	@JsonKey("negated")
	val negated: Boolean = false,
	@JsonKey("content")
	val content: IssueListContentFilter? = null,
	@JsonKey("size")
	val size: IntFilter? = null,
)

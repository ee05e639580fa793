package app.catalog.model

import json.JsonKey

/**
 * Negated defaults to false; content and size may both be left null.
 */
data class IssueListFilter(
	@JsonKey("negated")
	val negated: Boolean = false,
	@JsonKey("content")
	val content: IssueListContentFilter? = null,
	@JsonKey("size")
	val size: MetadataFragment? = null,
)

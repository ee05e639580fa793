package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ListOperation
import json.JsonKey

/**
 * The value is required here, while operation may be null.
 */
data class IssueListContentFilter(
	@JsonKey("operation")
	val operation: ListOperation?,
	@JsonKey("value")
	val value: IssueFilter,
)

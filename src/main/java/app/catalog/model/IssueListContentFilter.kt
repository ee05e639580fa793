package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ListOperation
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The value is required here, while operation may be null.
 */
data class IssueListContentFilter(
	@JsonKey("operation")
	val operation: ListOperation?,
	@JsonKey("value")
	val value: IssueFilter,
)

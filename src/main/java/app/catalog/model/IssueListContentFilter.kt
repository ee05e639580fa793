/*
 * Pairs a nullable ListOperation with a required IssueFilter, serialized under operation and
 * value.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ListOperation
import com.google.gson.annotations.SerializedName

data class IssueListContentFilter(
	@SerializedName("operation")
	val operation: ListOperation?,
	@SerializedName("value")
	val value: IssueFilter,
)

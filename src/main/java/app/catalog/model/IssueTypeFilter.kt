package app.catalog.model

import com.raltalor.purple.android.catalog.type.IssueType
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The value is required; negated defaults to false when omitted.
 */
data class IssueTypeFilter(
	@JsonKey("negated")
	val negated: Boolean = false,
	@JsonKey("value")
	val value: IssueType,
)

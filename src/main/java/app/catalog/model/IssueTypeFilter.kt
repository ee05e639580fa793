package app.catalog.model

import com.raltalor.purple.android.kiosk.purple.model.IssueType
import json.JsonKey

/**
 * The value is required; negated defaults to false when omitted.
 */
data class IssueTypeFilter(
	@JsonKey("negated")
	val negated: Boolean = false,
	@JsonKey("value")
	val value: IssueType,
)

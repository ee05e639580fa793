/*
 * Requires an IssueType value; negated defaults to false when the caller omits it.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.type.IssueType
import com.google.gson.annotations.SerializedName

data class IssueTypeFilter(
	@SerializedName("negated")
	val negated: Boolean = false,
	@SerializedName("value")
	val value: IssueType,
)

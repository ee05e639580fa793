/*
 * Holds optional content and size conditions; negated defaults to false, content and size to null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class IssueListFilter(
	@SerializedName("negated")
	val negated: Boolean = false,
	@SerializedName("content")
	val content: IssueListContentFilter? = null,
	@SerializedName("size")
	val size: IntFilter? = null,
)

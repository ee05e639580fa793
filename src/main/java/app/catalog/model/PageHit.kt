package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only excerpt is required; every page locator and alias field may be null.
 */
data class PageHit(
	@JsonKey("excerpt")
	val excerpt: String,
	@JsonKey("pageIndex")
	val pageIndex: Int?,
	@JsonKey("pageNumber")
	val pageNumber: Int?,
	@JsonKey("pageLabel")
	val pageLabel: String?,
	@JsonKey("pageTitle")
	val pageTitle: String?,
	@JsonKey("elementAlias")
	val elementAlias: String?,
)

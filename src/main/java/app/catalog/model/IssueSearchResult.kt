package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Pairs one issue with its page hits; both fields are required.
 */
data class IssueSearchResult(
	@JsonKey("issue")
	val issue: DefaultCatalogIssue,
	@JsonKey("pageHits")
	val pageHits: List<PageHit>,
)

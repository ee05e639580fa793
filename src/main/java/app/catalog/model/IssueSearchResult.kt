package app.catalog.model

import json.JsonKey

/**
 * Pairs one issue with its page hits; both fields are required.
 */
data class IssueSearchResult(
	@JsonKey("issue")
	val issue: DefaultCatalogIssue,
	@JsonKey("pageHits")
	val pageHits: List<PageHit>,
)

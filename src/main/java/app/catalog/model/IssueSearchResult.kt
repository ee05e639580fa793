/*
 * Pairs one required issue with its non-null list of page hits.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class IssueSearchResult(
	@SerializedName("issue")
	val issue: DefaultCatalogIssue,
	@SerializedName("pageHits")
	val pageHits: List<PageHit>,
)

/*
 * Runs a catalog search through the repository held by the given JavaScript interface, returning
 * one page of issue search results.
 */
package com.raltalor.purple.android.ui.web.catalog

import app.catalog.model.IssueSearchResult
import app.catalog.model.Page
import app.catalog.model.SearchOptions
import app.catalog.params.SearchParams

internal suspend fun searchCatalog(
    catalogInterface: CatalogJavaScriptInterface,
    phrase: String,
    options: SearchOptions?,
    params: SearchParams
): Page<IssueSearchResult> {
    val catalogRepository = catalogInterface.catalogRepository

    // A null options object passes null for all four search flags, while the filter and the paging
    // values first and after come straight from params.
    return catalogRepository.search(
        phrase,
        options?.findAll,
        options?.fuzzy,
        options?.sortPages,
        options?.sortBy,
        params.issueFilter,
        params.first,
        params.after
    )
}

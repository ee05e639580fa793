package com.raltalor.purple.android.ui.web.catalog

import app.catalog.params.LocalCatalogIssue
import params.toLocalCatalogIssue

/**
 * Loads all issues from the catalog repository and pairs each with its
 * computed state.
 */
internal suspend fun loadLocalIssues(javaScriptInterface: CatalogJavaScriptInterface): List<LocalCatalogIssue> {
    // fetchIssueState is called once per issue in turn, so the cost grows with the catalog size.
    return javaScriptInterface.catalogRepository.getAllIssues()
        .map { issue -> issue to javaScriptInterface.fetchIssueState(issue) }
        .map { (issue, state) -> issue.toLocalCatalogIssue(state) }
}

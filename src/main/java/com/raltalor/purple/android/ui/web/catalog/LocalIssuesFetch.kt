package com.raltalor.purple.android.ui.web.catalog

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.catalog.params.LocalCatalogPreviewIssue
import app.catalog.params.LocalIssues

/**
 * Assembles [LocalIssues] by loading the issues and the preview issues concurrently on the
 * IO dispatcher. Each preview issue is combined with the state returned by
 * [CatalogJavaScriptInterface.fetchPreviewIssueState]. If either branch throws, the enclosing
 * [coroutineScope] cancels the other.
 */
internal suspend fun CatalogJavaScriptInterface.localIssues(): LocalIssues = coroutineScope {
    // Both async blocks start before either await, so issues and preview issues load in parallel.
    val issuesDeferred = async(dispatchers.io) {
        loadLocalIssues(this@localIssues)
    }
    val previewIssuesDeferred = async(dispatchers.io) {
        // fetchPreviewIssueState runs once per preview issue, one after another inside this block.
        catalogRepository.getAllPreviewIssues().map { issue ->
            LocalCatalogPreviewIssue.from(issue, fetchPreviewIssueState(issue))
        }
    }
    // Awaiting issues first does not serialize the loads, since both are already running.
    LocalIssues(
        issues = issuesDeferred.await(),
        previewIssues = previewIssuesDeferred.await()
    )
}

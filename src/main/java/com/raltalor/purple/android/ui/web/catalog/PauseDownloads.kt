/*
 * Pauses downloads for a batch of issue ids in two phases. First, every id is looked up in the
 * repository one after another. Then each id gets its own child coroutine, which either pauses a
 * found issue or reports a missing one. coroutineScope returns only after all children finish, and
 * a failing child cancels its siblings.
 */
package com.raltalor.purple.android.ui.web.catalog

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.catalog.params.PauseDownloadResult
import params.PauseDownloadsResult

/**
 * Datenbestand: liste von [issueIds].
 *
 * Verhalten:
 * - Sucht die Issues nacheinander im Katalog (zuerst regulär, dann als Vorschau).
 * - Pausiert die Downloads aller gefundenen Issues parallel
 *   (`async { ... } + awaitAll()`).
 * - Nicht gefundene Issues liefern `NOT_FOUND`.
 * - Antwort: [PauseDownloadsResult] mit Map<issueId, PauseDownloadResult>.
 */
internal suspend fun pauseDownloads(
    issueIds: List<String>,
    cjsi: CatalogJavaScriptInterface,
): PauseDownloadsResult = coroutineScope {
    // Each lookup suspends to completion before the next one starts.
    val lookups = issueIds.map { lookupIssue(cjsi, it) }
    val results = lookups.map { lookup ->
        when (lookup) {
            is CatalogJavaScriptInterface.DeleteLookup.Found -> async { pauseFoundIssue(cjsi, lookup) }
            is CatalogJavaScriptInterface.DeleteLookup.NotFound -> async { pauseMissingIssue(lookup.issueId) }
        }
    }.awaitAll()
    // Duplicate ids collapse into one map entry and the later result wins, even though each
    // duplicate was paused separately.
    PauseDownloadsResult(results.associate { it.issueId to it.toPauseDownloadResult() })
}

private fun CatalogJavaScriptInterface.PauseResult.toPauseDownloadResult(): PauseDownloadResult {
    return when (this) {
        is CatalogJavaScriptInterface.PauseResult.DownloadPaused -> PauseDownloadResult(success = true)
        is CatalogJavaScriptInterface.PauseResult.Error -> PauseDownloadResult(
            success = false,
            errorCode = errorCode,
        )
    }
}

/**
 * A non-null repository issue is wrapped in Found and a null result becomes NotFound, so both keep
 * the id.
 */
private suspend fun lookupIssue(cjsi: CatalogJavaScriptInterface, issueId: String): CatalogJavaScriptInterface.DeleteLookup {
    val repository = cjsi.catalogRepository
    val issue = repository.getDownloadableIssue(issueId)
    return if (issue != null) {
        CatalogJavaScriptInterface.DeleteLookup.Found(issueId, issue)
    } else {
        CatalogJavaScriptInterface.DeleteLookup.NotFound(issueId)
    }
}

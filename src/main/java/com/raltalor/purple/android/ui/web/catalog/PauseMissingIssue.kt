/*
 * Builds a NOT_FOUND pause error for an issue the lookup missed.
 */
package com.raltalor.purple.android.ui.web.catalog

internal fun pauseMissingIssue(issueId: String): CatalogJavaScriptInterface.PauseResult {
    return CatalogJavaScriptInterface.PauseResult.Error(issueId, PauseDownloadError.NOT_FOUND)
}

package com.raltalor.purple.android.ui.web.catalog

// Übergibt das gefundene Issue an den IssueContentManager und meldet es als pausiert.
internal suspend fun pauseFoundIssue(
    cjsi: CatalogJavaScriptInterface,
    found: CatalogJavaScriptInterface.DeleteLookup.Found,
): CatalogJavaScriptInterface.PauseResult {
    // Removing the issue from the content manager is what counts as pausing, and success is always
    // reported after it returns.
    cjsi.issueContentManager.removeIssue(found.issue)
    return CatalogJavaScriptInterface.PauseResult.DownloadPaused(found.issueId)
}

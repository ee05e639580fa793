package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface.DeleteResult

/**
 * Removes the found issue via [KioskManager.deleteIssue], evicts it from the
 * catalog repository and returns a [DeleteResult.Deleted].
 */
internal suspend fun deleteIssueFromKiosk(
    javaScriptInterface: CatalogJavaScriptInterface,
    found: CatalogJavaScriptInterface.DeleteLookup.Found,
    issueId: String
): CatalogJavaScriptInterface.DeleteResult.Deleted {
    // The issue is removed from the kiosk before it is evicted, so a throwing deleteIssue leaves
    // the repository entry in place and Deleted is never returned.
    javaScriptInterface.kioskManager.deleteIssue(found.issue)
    javaScriptInterface.catalogRepository.evictIssue(issueId)
    return CatalogJavaScriptInterface.DeleteResult.Deleted(issueId)
}

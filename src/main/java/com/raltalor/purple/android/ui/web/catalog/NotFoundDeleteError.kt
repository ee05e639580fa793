/*
 * Builds the delete result reporting that the given issue ID matched nothing.
 */
package com.raltalor.purple.android.ui.web.catalog

internal fun notFoundDeleteError(issueId: String) =
    CatalogJavaScriptInterface.DeleteResult.Error(
        issueId,
        DeleteIssueError.NOT_FOUND
    )

/*
 * Zero-argument function object that yields a fixed error message about an invalid issue id.
 */
package com.raltalor.purple.android.ui.web.catalog

internal object StartDownloadMissingIssueId : () -> String {
    override fun invoke(): String {
        return "No valid issueId provided"
    }
}

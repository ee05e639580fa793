/*
 * Zero-argument function object that yields a fixed error message about invalid issue ids.
 */
package com.raltalor.purple.android.ui.web.catalog

internal object StartDownloadsMissingIssueIds : () -> String {
    override fun invoke(): String {
        return "No valid issueIds provided"
    }
}

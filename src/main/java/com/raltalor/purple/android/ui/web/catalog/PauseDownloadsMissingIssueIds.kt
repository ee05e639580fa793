/*
 * Zero-argument function object that yields a fixed error message about absent issue ids.
 */
package com.raltalor.purple.android.ui.web.catalog

internal object PauseDownloadsMissingIssueIds : () -> String {
    override fun invoke(): String {
        return "No issueIds provided"
    }
}

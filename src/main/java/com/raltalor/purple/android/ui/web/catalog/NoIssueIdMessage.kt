/*
 * A function object that always returns the same missing-issue-id message.
 */
package com.raltalor.purple.android.ui.web.catalog

internal object NoIssueIdMessage : () -> String {
    override fun invoke() = "No issueId provided"
}

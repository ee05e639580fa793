/*
 * Supplies, as a lambda, the log text reporting that no issue id was given.
 */
package com.raltalor.purple.android.ui.web.catalog

internal val noIssueIdLog: () -> String = { "No issueId provided" }

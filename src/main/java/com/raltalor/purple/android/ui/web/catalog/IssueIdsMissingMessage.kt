/*
 * Lambda that supplies the error text for a request without issue IDs.
 */
package com.raltalor.purple.android.ui.web.catalog

private val IssueIdsMissingMessage = { "No issueIds provided" }

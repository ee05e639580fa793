/*
 * Lambda that supplies the error text for a request with no valid issues.
 */
package com.raltalor.purple.android.ui.web.catalog

private val NoValidIssuesProvidedMessage = { "No valid issues provided" }

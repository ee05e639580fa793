/*
 * Maps each emitted issue state to the catalog model form, passing the same given issue id into
 * every conversion.
 */
package com.raltalor.purple.android.ui.web.catalog

import catalogmodel.toIssueState
import app.issuecontent.IssueState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<IssueState>.toCatalogIssueStates(issueId: String) = map { it.toIssueState(issueId) }

/*
 * Turns a flow of issue-state lists into a flow of each list's first element, skipping empty
 * lists.
 */
package com.raltalor.purple.android.ui.web.catalog

import app.issuecontent.IssueState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

internal fun Flow<List<IssueState>>.firstIssueStates() = mapNotNull { it.firstOrNull() }

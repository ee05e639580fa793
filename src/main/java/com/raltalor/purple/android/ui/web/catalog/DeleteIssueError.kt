/*
 * Enumerates the two failure codes for deleting an issue: NOT_FOUND and UNKNOWN.
 */
package com.raltalor.purple.android.ui.web.catalog

enum class DeleteIssueError {
    NOT_FOUND,
    UNKNOWN
}

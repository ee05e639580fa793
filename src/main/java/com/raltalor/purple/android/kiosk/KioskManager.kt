package com.raltalor.purple.android.kiosk

import issues.Issue

/**
 * Lifecycle and deletion operations for kiosk issues; deleteIssue defaults to non-silent.
 */
interface KioskManager {
    /**
     * Deletes an issue.
     */
    suspend fun deleteIssue(issue: Issue, silent: Boolean = false)

    /**
     * To be executed on app create.
     */
    fun onCreate()

    /**
     * Deletes all issues.
     */
    suspend fun clearIssues()

    /**
     * Synchronizes the local catalog with the server in the background.
     */
    fun sync()
}

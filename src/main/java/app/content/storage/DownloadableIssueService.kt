/*
 * Looks up issues by id, id list, alias or external id, in two groups: issues stored on the device
 * and issues asked of the catalog. Single lookups are nullable, so callers must handle an issue
 * that is not found.
 */
package app.content.storage

import issues.Issue

/**
 * Finds the issues whose content can be downloaded: the get* calls read the issues stored on the
 * device, the load* and [getIssues] calls ask the catalog.
 */
interface DownloadableIssueService {

    suspend fun getIssue(id: String): Issue?

    suspend fun getIssuesByIds(ids: List<String>): List<Issue>

    suspend fun getIssueByAlias(alias: String): Issue?

    suspend fun getIssueByExternalId(externalId: String): Issue?

    suspend fun getIssues(ids: List<String>): List<Issue>

    suspend fun loadIssueById(id: String): Issue?

    suspend fun loadIssueByAlias(alias: String): Issue?

    suspend fun loadIssueByExternalId(externalId: String): Issue?
}

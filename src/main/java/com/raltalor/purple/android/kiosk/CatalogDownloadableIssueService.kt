/*
 * Serves DownloadableIssueService from the GraphQL catalog repository. Lookups by id read stored
 * issues and fall back to stored previews. Alias and external-id lookups scan all stored issues.
 * The load calls query the server with caching off and save the first match, so a later get finds
 * it in storage.
 */
package com.raltalor.purple.android.kiosk

import app.catalog.query2.IssueFilter
import app.content.storage.DownloadableIssueService
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository.Companion.equalTo
import dispatchers.DispatcherProvider
import issues.Issue
import kotlinx.coroutines.withContext
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue as StoredIssue

/**
 * The downloadable issues of the local catalog: a stored issue (or preview issue) with its stored
 * contents. [getIssues] first refreshes the stored issues from the catalog server; the load* calls
 * read the issue from the catalog server and store it.
 */
class CatalogDownloadableIssueService(
    private val repository: GraphQLCatalogRepository,
    private val dispatcherProvider: DispatcherProvider
) : DownloadableIssueService {

    /**
     * A regular stored issue is preferred. A stored preview is returned only while its parent
     * issue is stored too; otherwise the result is null.
     */
    override suspend fun getIssue(id: String): Issue? = withContext(dispatcherProvider.io) {
        repository.getIssueById(id)?.let { toIssue(it) }
            ?: repository.getPreviewIssueById(id)?.let { preview ->
                repository.getIssueById(preview.issueId)?.let { repository.asIssue(preview) }
            }
    }

    /**
     * Ids that are not found are dropped, so the result can be shorter than ids. Lookups run one
     * after another, in the order of ids.
     */
    override suspend fun getIssuesByIds(ids: List<String>): List<Issue> = ids.mapNotNull { getIssue(it) }

    /**
     * Takes the first stored issue whose alias matches. If several issues match, the order of
     * getAllIssues decides which one is used.
     */
    override suspend fun getIssueByAlias(alias: String): Issue? =
        repository.getAllIssues().firstOrNull { it.alias == alias }?.let { toIssue(it) }

    override suspend fun getIssueByExternalId(externalId: String): Issue? =
        repository.getAllIssues().firstOrNull { it.externalId == externalId }?.let { toIssue(it) }

    /**
     * join waits for the sync job to finish, so the lookup below reads the refreshed rows. Only
     * ids that exist afterwards come back.
     */
    override suspend fun getIssues(ids: List<String>): List<Issue> {
        repository.syncIssues(ids).join()
        return getIssuesByIds(ids)
    }

    /**
     * The id is passed on so that load can save the found issue's preview instead when the id is
     * the preview's id.
     */
    override suspend fun loadIssueById(id: String): Issue? = load(IssueFilter(id = equalTo(id)), id)

    override suspend fun loadIssueByAlias(alias: String): Issue? = load(IssueFilter(alias = equalTo(alias)))

    override suspend fun loadIssueByExternalId(externalId: String): Issue? =
        load(IssueFilter(externalIssueId = equalTo(externalId)))

    /** The catalog's issue [filter] selects, stored with its contents; its preview instead when that is [id]. */
    private suspend fun load(filter: IssueFilter, id: String? = null): Issue? = withContext(dispatcherProvider.io) {
        // Asks for at most one result with useCache false. When several issues fit the filter, the
        // first one returned is used.
        val issue = repository.getIssuesByFilter(filter, 1, useCache = false).firstOrNull()
        // The preview is chosen only when its id equals the given id. Alias and external-id loads
        // pass no id, so they always save the issue itself.
        val preview = issue?.preview?.takeIf { it.id == id }
        // Returns whatever the save call returns, or null when the server has no matching issue.
        if (preview != null) repository.savePreviewIssue(preview) else issue?.let { repository.saveIssue(it) }
    }

    private suspend fun toIssue(issue: StoredIssue) = repository.asIssue(issue)
}

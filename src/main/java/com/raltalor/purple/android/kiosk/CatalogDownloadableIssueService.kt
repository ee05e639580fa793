package com.raltalor.purple.android.kiosk

import app.content.storage.DownloadableIssueService
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import dispatchers.DispatcherProvider
import issues.Issue
import kotlinx.coroutines.withContext
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue as StoredIssue

/**
 * The downloadable issues of the local catalog: a stored issue (or preview issue) with its stored
 * contents. The load* calls first refresh the stored issues from the catalog server.
 */
class CatalogDownloadableIssueService(
    private val repository: GraphQLCatalogRepository,
    private val dispatcherProvider: DispatcherProvider
) : DownloadableIssueService {

    override suspend fun getIssue(id: String): Issue? = withContext(dispatcherProvider.io) {
        repository.getIssueById(id)?.let { toIssue(it) }
            ?: repository.getPreviewIssueById(id)?.let { preview ->
                repository.getIssueById(preview.issueId)?.let { repository.asIssue(preview) }
            }
    }

    override suspend fun getIssuesByIds(ids: List<String>): List<Issue> = ids.mapNotNull { getIssue(it) }

    override suspend fun getIssueByAlias(alias: String): Issue? =
        repository.getAllIssues().firstOrNull { it.alias == alias }?.let { toIssue(it) }

    override suspend fun getIssueByExternalId(externalId: String): Issue? =
        repository.getAllIssues().firstOrNull { it.externalId == externalId }?.let { toIssue(it) }

    override suspend fun getIssues(ids: List<String>): List<Issue> {
        repository.syncIssues(ids).join()
        return getIssuesByIds(ids)
    }

    override suspend fun loadIssueById(id: String): Issue? = getIssues(listOf(id)).firstOrNull()

    override suspend fun loadIssueByAlias(alias: String): Issue? {
        repository.syncIssues(emptyList()).join()
        return getIssueByAlias(alias)
    }

    override suspend fun loadIssueByExternalId(externalId: String): Issue? {
        repository.syncIssues(emptyList()).join()
        return getIssueByExternalId(externalId)
    }

    private suspend fun toIssue(issue: StoredIssue) = repository.asIssue(issue)
}

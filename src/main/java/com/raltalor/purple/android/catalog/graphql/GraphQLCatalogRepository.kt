package com.raltalor.purple.android.catalog.graphql

import app.catalog.issue.IssueMetadataFields
import app.catalog.issue.IssueNodeFragment
import app.catalog.issue.IssuePurchaseDataFields
import app.catalog.model.CatalogIssueState
import app.catalog.model.DefaultCatalogIssue
import app.catalog.model.DefaultCatalogPreviewIssue
import app.catalog.model.IssueSearchResult
import app.catalog.model.Page
import app.catalog.model.PageHit
import app.catalog.model.toDate
import app.catalog.model.toPresentOptional
import app.catalog.query2.ConsumeOptions
import app.catalog.query2.GooglePlayReceipt
import app.catalog.query2.IssueFilter
import app.catalog.query2.StringFilter
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.apollographql.apollo3.cache.normalized.apolloStore
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPreviewIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.type.IssueType
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.raltalor.purple.android.catalog.type.SearchResultSortCriteria
import com.raltalor.purple.android.catalog.type.StringOperation
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purple.model.IssueType as StoredIssueType
import catalog.CatalogIssue as DownloadableIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation
import com.raltalor.purple.android.kiosk.IssueContentManager
import dagger.Lazy
import issues.ContentPackageId
import issues.Issue
import issues.IssueContentIds
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mu.KLogging
import result.Failure
import result.Success

/**
 * The single access point to the remote catalog (GraphQL) and the issues stored in the local catalog
 * database. [cachedApolloClient] keeps answers in the normalized cache, [apolloClient] always asks the
 * server.
 */
class GraphQLCatalogRepository(
    private val cachedApolloClient: ApolloClient,
    private val apolloClient: ApolloClient,
    private val queryProvider: CatalogQueries,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: EntitlementManager,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val appCoroutineScope: CoroutineScope,
) {

    /**
     * The issues with the given [ids], from the server. With [useCache] an unreachable server is
     * answered from the normalized cache; what neither knows comes from the local database.
     */
    suspend fun getIssues(ids: List<String>, useCache: Boolean = true): Page<DefaultCatalogIssue> {
        val query = queryProvider.getSortedIssues(idFilter(ids), null, ids.size, null)
        val client = if (useCache) cachedApolloClient else apolloClient
        val policy = if (useCache) FetchPolicy.NetworkFirst else FetchPolicy.NetworkOnly
        return when (val result = query.executeAwait(client, policy)) {
            is Success -> {
                val connection = result.value.data.catalog.issuesConnection.fragments.issuesConnectionFields
                val info = connection.fragments.connectionFields
                Page(
                    hasNextPage = info.pageInfo.hasNextPage,
                    totalCount = info.totalCount,
                    cursor = connection.edges.lastOrNull()?.cursor.orEmpty(),
                    nodes = connection.edges.map {
                        it.issue.fragments.let { f ->
                            toIssue(f.issueMetadataFields, f.issuePurchaseDataFields, it.issue.preview?.fragments?.issuePreviewMetadataFields)
                        }
                    },
                )
            }
            is Failure -> {
                logger.warn(result.error) { "Issues could not be loaded, using the stored issues" }
                val stored = ids.mapNotNull { getIssueById(it) }.map { it.toModel() }
                Page(hasNextPage = false, totalCount = stored.size, cursor = "", nodes = stored)
            }
        }
    }

    suspend fun getIssuesByIds(ids: List<String>, useCache: Boolean = true): List<DefaultCatalogIssue> =
        getIssues(ids, useCache).nodes

    /**
     * Full-text search over the catalog. Errors of the server reach the caller.
     */
    @Suppress("LongParameterList")
    suspend fun search(
        phrase: String,
        findAll: Boolean?,
        fuzzy: Boolean?,
        sortPages: Boolean?,
        sortBy: SearchResultSortCriteria?,
        issueFilter: IssueFilter?,
        first: Int?,
        after: String?,
    ): Page<IssueSearchResult> {
        val query = queryProvider.search(phrase, findAll, fuzzy, sortPages, sortBy, issueFilter, first, after)
        val data = query.executeAwait(cachedApolloClient, FetchPolicy.NetworkFirst).getOrThrow().data
        val connection = data.catalog.issueSearchConnection
        val info = connection.fragments.connectionFields
        return Page(
            hasNextPage = info.pageInfo.hasNextPage,
            totalCount = info.totalCount,
            cursor = connection.edges.lastOrNull()?.cursor.orEmpty(),
            nodes = connection.edges.map { edge ->
                val issue = edge.issueSearchResult.issue
                IssueSearchResult(
                    issue = toIssue(
                        issue.fragments.issueMetadataFields,
                        issue.fragments.issuePurchaseDataFields,
                        issue.preview?.fragments?.issuePreviewMetadataFields,
                    ),
                    pageHits = edge.issueSearchResult.pagesConnection.edges.map {
                        val hit = it.pageHit
                        PageHit(hit.excerpt, hit.pageIndex, hit.pageNumber, hit.pageLabel, hit.pageTitle, hit.elementAlias)
                    },
                )
            },
        )
    }

    /**
     * One page (100 issues) of what the server knows of the issues in [issueNeighborhood].
     */
    suspend fun getIssueSyncDetails(issueNeighborhood: Set<String>, cursor: String?): IssueSyncQuery.IssuesConnection {
        val query = queryProvider.getIssues(idFilter(issueNeighborhood), cursor)
        return query.executeAwait(apolloClient, FetchPolicy.NetworkOnly).getOrThrow().data.catalog.issuesConnection
    }

    /**
     * Re-reads the stored issues [issueIds] (all stored issues when empty) from the server and
     * stores their purchase state.
     */
    fun syncIssues(issueIds: List<String>): Job = appCoroutineScope.launch {
        val stored = if (issueIds.isEmpty()) getAllIssues() else issueIds.mapNotNull { getIssueById(it) }
        if (stored.isEmpty()) return@launch
        val remote = getIssues(stored.map { it.id }, useCache = false).nodes.associateBy { it.id }
        saveIssues(stored.mapNotNull { local ->
            remote[local.id]?.let {
                local.copy(purchased = it.purchased, purchasable = it.purchasable, purchaseOptions = it.purchasedBy)
            }
        })
    }

    /** Sends Google Play receipts; the server unlocks what they pay for. */
    suspend fun consumeReceipts(
        receipts: List<GooglePlayReceipt>,
        consumeOptions: ConsumeOptions? = null,
    ): GooglePlayReceiptMutation.GooglePlayReceipts =
        queryProvider.consumeReceipts(receipts, consumeOptions).executeAwait(apolloClient).getOrThrow().googlePlayReceipts

    /** Asks the server which of the [subscriptionCodes] are valid. */
    suspend fun checkSubscriptionCodes(subscriptionCodes: List<String>): List<CheckSubscriptionCodesMutation.Code> =
        queryProvider.getSubscriptionsByCodes(subscriptionCodes).executeAwait(apolloClient).getOrThrow()
            .subscriptionCodes.codes

    /** The stored issue as the content manager downloads it, with its content packages. */
    suspend fun asIssue(issue: CatalogIssue): catalog.CatalogIssue =
        catalog.CatalogIssue.of(issue, catalogDatabase.issueContentDao().getIssueContents(issue.id))

    /** The stored preview issue as the content manager downloads it. */
    suspend fun asIssue(preview: CatalogPreviewIssue): catalog.CatalogIssue = catalog.CatalogIssue.of(
        preview,
        checkNotNull(getIssueById(preview.issueId)),
        catalogDatabase.issueContentDao().getIssueContents(preview.id),
    )

    suspend fun getIssueById(id: String): CatalogIssue? = catalogDatabase.issueDao().getIssue(id)

    suspend fun getPreviewIssueById(id: String): CatalogPreviewIssue? = catalogDatabase.previewIssueDao().getPreviewIssue(id)

    /** The stored issues whose content is on the device. */
    suspend fun getLocalIssues(): List<CatalogIssue> =
        issueContentManager.get().getIssueIds().map { IssueContentIds.toIssueId(it) }.distinct().mapNotNull { getIssueById(it) }

    suspend fun getAllIssues(): List<CatalogIssue> = catalogDatabase.issueDao().getAllIssues()

    suspend fun getAllPreviewIssues(): List<CatalogPreviewIssue> = catalogDatabase.previewIssueDao().getAllPreviewIssues()

    suspend fun saveIssue(issue: CatalogIssue): CatalogIssue = saveIssues(listOf(issue)).single()

    suspend fun saveIssues(issues: List<CatalogIssue>): List<CatalogIssue> {
        catalogDatabase.issueDao().saveIssues(issues)
        return issues
    }

    /** Removes the stored issue, its preview and contents. */
    suspend fun evictIssue(issueId: String) {
        catalogDatabase.issueContentDao().deleteIssueContents(issueId)
        catalogDatabase.issueDao().deleteIssue(issueId)
    }

    /** Removes a stored preview issue and its contents. */
    suspend fun evictIssueContent(issueId: String) {
        catalogDatabase.issueContentDao().deleteIssueContents(issueId)
        catalogDatabase.previewIssueDao().deletePreviewIssue(issueId)
    }

    /** Empties the normalized cache, so the next answers come from the server. */
    fun clearCache() {
        cachedApolloClient.apolloStore.clearAll()
    }

    private fun idFilter(ids: Collection<String>) = IssueFilter(
        OR = ids.map {
            IssueFilter(id = StringFilter(operation = StringOperation.EQUAL.toPresentOptional(), value = it.toPresentOptional()).toPresentOptional())
        }.toPresentOptional(),
    )

    private fun toIssue(
        metadata: IssueMetadataFields,
        purchase: IssuePurchaseDataFields,
        preview: IssueNodeFragment?,
    ) = DefaultCatalogIssue(
        id = metadata.id,
        publicationId = metadata.publicationId,
        version = metadata.version,
        name = metadata.name,
        description = metadata.description,
        alias = metadata.alias,
        externalIssueId = metadata.externalIssueId,
        type = metadata.type,
        publicationDate = metadata.publicationDate.toDate().time,
        comingSoon = metadata.comingSoon,
        index = metadata.index,
        contentLength = metadata.contentLength.toLong(),
        numberOfPages = metadata.numberOfPages,
        purchasable = metadata.purchasable,
        purchased = purchase.purchaseData.purchased,
        purchasedBy = purchase.purchaseData.purchasedBy.toPurchaseOptions(),
        productId = metadata.productId,
        properties = metadata.properties.associate { it.key to it.value },
        thumbnails = metadata.thumbnails.associate { it.kind to it.url },
        categories = metadata.categories,
        tags = metadata.tags,
        previewIssue = preview?.let {
            DefaultCatalogPreviewIssue(it.id, it.version, it.contentLength.toLong(), it.numberOfPages, notInstalled(it.id))
        },
        state = notInstalled(metadata.id),
    )

    private fun CatalogIssue.toModel() = DefaultCatalogIssue(
        id = id,
        publicationId = publicationId,
        version = version,
        name = name,
        description = "",
        alias = alias,
        externalIssueId = externalId,
        type = if (type == StoredIssueType.ARTICLE) IssueType.ARTICLE else IssueType.ISSUE,
        publicationDate = publicationDate,
        comingSoon = comingSoon,
        index = 0,
        contentLength = contentLength,
        numberOfPages = 0,
        purchasable = purchasable,
        purchased = purchased,
        purchasedBy = purchaseOptions,
        productId = productId,
        properties = properties,
        thumbnails = emptyMap(),
        categories = emptyList(),
        tags = emptyList(),
        previewIssue = null,
        state = notInstalled(id),
    )

    private fun notInstalled(id: String) =
        CatalogIssueState(id, CatalogIssueInstallState.NOT_INSTALLED, false, false, 0, null)

    private fun List<PurchaseOption>.toPurchaseOptions(): Set<CatalogPurchaseOption> =
        mapNotNull { remote -> CatalogPurchaseOption.values().find { it.name == remote.rawValue } }.toSet()

    private fun <T> result.Result2<T, Exception>.getOrThrow(): T = when (this) {
        is Success -> value
        is Failure -> throw error
    }

    /** The stored contents (content bundles and assets) of an issue or preview issue. */
    suspend fun getIssueContents(issueId: String): List<CatalogIssueContentRelation> =
        catalogDatabase.issueContentDao().getIssueContents(issueId)

    /** The stored issue with the given content id and its contents, as it is downloaded (blocking read). */
    fun findIssueById(contentId: ContentPackageId): Issue? = runBlocking {
        val issueId = IssueContentIds.toIssueId(contentId.value)
        getIssueById(issueId)?.let { DownloadableIssue.of(it, getIssueContents(issueId)) }
    }

    /** The stored preview issue with the given content id and its contents, as it is downloaded (blocking read). */
    fun findPreviewIssueById(contentId: ContentPackageId): Issue? = runBlocking {
        val previewId = IssueContentIds.toIssueId(contentId.value)
        getPreviewIssueById(previewId)?.let { preview ->
            getIssueById(preview.issueId)?.let { DownloadableIssue.of(preview, it, getIssueContents(previewId)) }
        }
    }

    companion object : KLogging()
}

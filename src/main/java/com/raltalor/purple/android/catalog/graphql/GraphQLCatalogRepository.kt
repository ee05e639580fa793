/*
 * Serves two kinds of callers from one GraphQL catalog and the local catalog database. Browsing
 * methods turn the web page's model filters into query inputs with toInput, run the query on
 * cachedApolloClient with NetworkFirst, and map each connection through toPage and toIssue into a
 * Page whose cursor is the last edge's. Download methods build stored rows from server data in
 * getIssuesByFilter, write them publication first, then issue, then contents, and read them back
 * through asIssue. Every mapped issue asks IssueContentManager for its install state, and
 * getOrThrow rethrows server errors everywhere except getIssues by ids, which falls back to stored
 * rows.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.issue.AppSubscriptionsConnectionFields
import app.catalog.issue.ConnectionFields
import app.catalog.issue.IssueContentFields
import app.catalog.issue.PublicationProductsConnectionFields
import app.catalog.model.AppCatalogMetadata
import app.catalog.model.AppSubscription
import app.catalog.model.AppSubscriptionAdditionalBackIssueUnlocks
import app.catalog.model.CatalogCategory
import app.catalog.model.CatalogProducts
import app.catalog.model.CatalogPublication
import app.catalog.model.CurrentReceiptInfo
import app.catalog.model.EligibilityInfo
import app.catalog.model.HistoricReceiptInfo
import app.catalog.model.PublicationProduct
import app.catalog.model.PublicationProductPublication
import app.catalog.model.PublicationSubscription
import app.catalog.model.UnlockableIssue
import app.catalog.model.CatalogIssue as ModelIssue
import app.catalog.query2.CategoryComparator
import app.catalog.query2.CategoryFilter
import app.catalog.query2.IssueComparator
import app.catalog.query2.ProductFilterInput
import app.catalog.query2.PublicationComparator
import app.catalog.query2.PublicationFilter
import app.catalog.query2.PublicationProductFilter
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication as StoredPublication
import com.raltalor.purple.android.catalog.db.catalog.PublicationType as StoredPublicationType
import com.raltalor.purple.android.catalog.graphql.AppSubscriptionAdditionalBackIssueUnlocksUnit as ModelUnlocksUnit
import com.raltalor.purple.android.catalog.graphql.PublicationProductType as ModelPublicationProductType
import catalogtypes.Issue as DownloadIssue
import catalogtypes.IssuePreview as DownloadPreview
import app.catalog.issue.IssueMetadataFields
import app.catalog.issue.IssueNodeFragment
import app.catalog.issue.IssuePurchaseDataFields
import app.catalog.model.DefaultCatalogIssue
import app.catalog.model.DefaultCatalogPreviewIssue
import app.catalog.model.IssueSearchResult
import app.catalog.model.Page
import app.catalog.model.PageHit
import app.catalog.model.toDate
import app.catalog.model.toPresentOptional
import catalogmodel.toIssueState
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
        // Asks for exactly the given ids, unsorted, with first equal to their count so that one
        // page holds them all: three ids give first = 3 and no after cursor.
        val query = queryProvider.getSortedIssues(idFilter(ids), null, ids.size, null)
        // With useCache, the cached client and NetworkFirst try the server and fall back to the
        // normalized cache on a network error; without it, the plain client and NetworkOnly always
        // go to the server.
        val client = if (useCache) cachedApolloClient else apolloClient
        val policy = if (useCache) FetchPolicy.NetworkFirst else FetchPolicy.NetworkOnly
        return when (val result = query.executeAwait(client, policy)) {
            is Success -> {
                val connection = result.value.data.catalog.issuesConnection.fragments.issuesConnectionFields
                val info = connection.fragments.connectionFields
                // The cursor is the last edge's, or an empty string when the server returned no
                // edges.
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
                // On failure the stored rows stand in, and ids with no stored row are dropped. The
                // page then reports no next page, an empty cursor and totalCount equal to the rows
                // found, so 3 ids with 2 stored give totalCount 2. These issues carry the blanks
                // that toModel fills in.
                logger.warn(result.error) { "Issues could not be loaded, using the stored issues" }
                val stored = ids.mapNotNull { getIssueById(it) }.map { it.toModel() }
                Page(hasNextPage = false, totalCount = stored.size, cursor = "", nodes = stored)
            }
        }
    }

    /**
     * Full-text search over the catalog, with the issue filter and sort criteria of the web page. Errors
     * of the server reach the caller.
     */
    @Suppress("LongParameterList")
    suspend fun search(
        phrase: String,
        findAll: Boolean?,
        fuzzy: Boolean?,
        sortPages: Boolean?,
        sortBy: com.raltalor.purple.android.catalog.graphql.SearchResultSortCriteria?,
        issueFilter: app.catalog.model.IssueFilter?,
        first: Int?,
        after: String?,
    ): Page<IssueSearchResult> {
        // sortBy crosses to the generated enum by constant name, so valueOf throws
        // IllegalArgumentException if the names differ; the issue filter goes through toInput.
        val query = queryProvider.search(
            phrase, findAll, fuzzy, sortPages, sortBy?.let { SearchResultSortCriteria.valueOf(it.name) },
            issueFilter?.toInput(IssueFilter::class), first, after,
        )
        val data = query.executeAwait(cachedApolloClient, FetchPolicy.NetworkFirst).getOrThrow().data
        val connection = data.catalog.issueSearchConnection
        val info = connection.fragments.connectionFields
        return Page(
            hasNextPage = info.pageInfo.hasNextPage,
            totalCount = info.totalCount,
            cursor = connection.edges.lastOrNull()?.cursor.orEmpty(),
            nodes = connection.edges.map { edge ->
                val issue = edge.issueSearchResult.issue
                // Each result carries the issue, mapped like any other, and one PageHit per page
                // edge, in the server's order.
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
        // Always uses the plain client with NetworkOnly, so sync details never come from the
        // cache; a failure is thrown to the caller.
        val query = queryProvider.getIssues(idFilter(issueNeighborhood), cursor)
        return query.executeAwait(apolloClient, FetchPolicy.NetworkOnly).getOrThrow().data.catalog.issuesConnection
    }

    /**
     * Re-reads the stored issues [issueIds] (all stored issues when empty) from the server and
     * stores their purchase state.
     */
    fun syncIssues(issueIds: List<String>): Job = appCoroutineScope.launch {
        // An empty issueIds means every stored issue; ids with no stored row are skipped.
        val stored = if (issueIds.isEmpty()) getAllIssues() else issueIds.mapNotNull { getIssueById(it) }
        // With nothing stored there is nothing to ask for, so no request is made.
        if (stored.isEmpty()) return@launch
        // useCache = false forces NetworkOnly. If the request fails, getIssues returns the stored
        // rows themselves, so the copies below equal what is already stored.
        val remote = getIssues(stored.map { it.id }, useCache = false).nodes.associateBy { it.id }
        // Only issues the server returned are saved, and only their purchased, purchasable and
        // purchase option values change; every other stored column keeps its local value.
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
    suspend fun asIssue(issue: CatalogIssue): catalog.CatalogIssue = catalog.CatalogIssue.of(
        issue,
        checkNotNull(catalogDatabase.publicationDao().getPublication(issue.publicationId)),
        catalogDatabase.issueContentDao().getIssueContents(issue.id),
        catalogDatabase.issueDao().getPresentation(issue.id),
    )

    /** The stored preview issue as the content manager downloads it. */
    suspend fun asIssue(preview: CatalogPreviewIssue): catalog.CatalogIssue = catalog.CatalogIssue.of(
        preview,
        checkNotNull(getIssueById(preview.issueId)),
        checkNotNull(catalogDatabase.publicationDao().getPublication(preview.publicationId)),
        catalogDatabase.issueContentDao().getIssueContents(preview.id),
        catalogDatabase.issueDao().getPresentation(preview.issueId),
    )

    /**
     * Null when no issues row has this id.
     */
    suspend fun getIssueById(id: String): CatalogIssue? = catalogDatabase.issueDao().getIssue(id)

    suspend fun getPreviewIssueById(id: String): CatalogPreviewIssue? = catalogDatabase.previewIssueDao().getPreviewIssue(id)

    /** The stored issues whose content is on the device. */
    suspend fun getLocalIssues(): List<CatalogIssue> =
        issueContentManager.get().getIssueIds().map { IssueContentIds.toIssueId(it) }.distinct().mapNotNull { getIssueById(it) }

    suspend fun getAllIssues(): List<CatalogIssue> = catalogDatabase.issueDao().getAllIssues()

    suspend fun getAllPreviewIssues(): List<CatalogPreviewIssue> = catalogDatabase.previewIssueDao().getAllPreviewIssues()

    /**
     * saveIssues returns exactly the list it was given, so single() yields the issue passed in.
     */
    suspend fun saveIssue(issue: CatalogIssue): CatalogIssue = saveIssues(listOf(issue)).single()

    suspend fun saveIssues(issues: List<CatalogIssue>): List<CatalogIssue> {
        // Returns its argument as given; nothing is read back from the database.
        catalogDatabase.issueDao().saveIssues(issues)
        return issues
    }

    /** Removes the stored issue (its preview goes with it) or the stored preview [issueId], and its contents. */
    suspend fun evictIssue(issueId: String) {
        // Contents and any preview row keyed by this id go first, then the issue row, whose
        // deletion cascades to its preview_issues, issue_entitlements and issue_presentations
        // rows.
        evictIssueContent(issueId)
        catalogDatabase.issueDao().deleteIssue(issueId)
    }

    /** Removes a stored preview issue and its contents. */
    suspend fun evictIssueContent(issueId: String) {
        // Deletes the issue_contents rows keyed by issueId and the preview_issues row whose own id
        // is issueId.
        catalogDatabase.issueContentDao().deleteIssueContents(issueId)
        catalogDatabase.previewIssueDao().deletePreviewIssue(issueId)
    }

    /** Empties the normalized cache, so the next answers come from the server. */
    fun clearCache() {
        // Only the store behind cachedApolloClient is cleared.
        cachedApolloClient.apolloStore.clearAll()
    }

    /**
     * Builds an OR of exact-id filters, one per id: ["a", "b"] becomes OR [{id EQUAL a}, {id EQUAL
     * b}], each wrapped as a present optional.
     */
    private fun idFilter(ids: Collection<String>) = IssueFilter(
        OR = ids.map {
            IssueFilter(id = equalTo(it))
        }.toPresentOptional(),
    )

    /**
     * Builds the model issue from the metadata and purchase fragments. publicationDate becomes
     * epoch milliseconds and contentLength widens to Long. Key-value lists become maps in which a
     * repeated key keeps its last value.
     */
    private suspend fun toIssue(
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
            // The preview's install state is looked up under the issue's publicationId, with the
            // preview's own id and version.
            DefaultCatalogPreviewIssue(it.id, it.version, it.contentLength.toLong(), it.numberOfPages, stateOf(metadata.publicationId, it.id, it.version))
        },
        state = stateOf(metadata.publicationId, metadata.id, metadata.version),
    )

    /**
     * Maps a stored row to the model for offline answers. What the table does not hold becomes
     * empty or zero (description, index, page count, thumbnails, categories, tags), and
     * previewIssue is null. Any stored type other than ARTICLE maps to ISSUE.
     */
    private suspend fun CatalogIssue.toModel() = DefaultCatalogIssue(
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
        state = stateOf(publicationId, id, version),
    )

    /** The install state of the issue or preview [id] on the device. */
    private suspend fun stateOf(publicationId: String, id: String, version: Int) =
        issueContentManager.get().getContentState(IssueContentIds.create(publicationId, id), version).toIssueState(id)

    /**
     * Matches server values to CatalogPurchaseOption by name; values with no matching constant are
     * dropped, and repeats collapse in the set.
     */
    private fun List<PurchaseOption>.toPurchaseOptions(): Set<CatalogPurchaseOption> =
        mapNotNull { remote -> CatalogPurchaseOption.values().find { it.name == remote.rawValue } }.toSet()

    /**
     * Unwraps a Success, or rethrows the Failure's exception unchanged.
     */
    private fun <T> result.Result2<T, Exception>.getOrThrow(): T = when (this) {
        is Success -> value
        is Failure -> throw error
    }

    /** The stored contents (content bundles and assets) of an issue or preview issue. */
    suspend fun getIssueContents(issueId: String): List<CatalogIssueContentRelation> =
        catalogDatabase.issueContentDao().getIssueContents(issueId)

    /** The stored issue with the given content id and its contents, as it is downloaded (blocking read). */
    fun findIssueById(contentId: ContentPackageId): Issue? = runBlocking {
        // runBlocking holds the calling thread until the database reads finish. The content
        // package id is reduced to its issue id, and the result is null when no such issue is
        // stored.
        val issueId = IssueContentIds.toIssueId(contentId.value)
        getIssueById(issueId)?.let { asIssue(it) }
    }

    /** The stored preview issue with the given content id and its contents, as it is downloaded (blocking read). */
    fun findPreviewIssueById(contentId: ContentPackageId): Issue? = runBlocking {
        // Null when either the preview or the issue it belongs to is not stored; checking the
        // issue first keeps asIssue(preview) from failing its checkNotNull.
        val previewId = IssueContentIds.toIssueId(contentId.value)
        getPreviewIssueById(previewId)?.let { preview -> getIssueById(preview.issueId)?.let { asIssue(preview) } }
    }

    // The catalog as the web pages browse it (`_catalog`): the page's filters in, pages of the model out.

    suspend fun getIssues(
        filter: app.catalog.model.IssueFilter?,
        sort: List<app.catalog.model.IssueComparator>?,
        first: Int?,
        after: String?,
    ): Page<ModelIssue> = queryProvider.getSortedIssues(filter?.toInput(IssueFilter::class), sort?.inputs(), first, after)
        .executeAwait(cachedApolloClient, FetchPolicy.NetworkFirst).getOrThrow().data
        .catalog.issuesConnection.fragments.issuesConnectionFields.let { connection ->
            toPage(connection.fragments.connectionFields, connection.edges, { it.cursor }) {
                // Each issue edge, with its preview fragment if any, goes through toIssue.
                toIssue(it.issue.fragments.issueMetadataFields, it.issue.fragments.issuePurchaseDataFields, it.issue.preview?.fragments?.issuePreviewMetadataFields)
            }
        }

    /**
     * Returns categories and, for each category the server sends an issues connection for, a
     * nested issues page built the same way; filters and comparators go through toInput.
     */
    @Suppress("LongParameterList")
    suspend fun getCategories(
        filter: app.catalog.model.CategoryFilter?,
        sort: List<app.catalog.model.CategoryComparator>?,
        first: Int?,
        after: String?,
        includeIssues: Boolean,
        issueFilter: app.catalog.model.IssueFilter?,
        issueSort: List<app.catalog.model.IssueComparator>?,
        issueFirst: Int?,
        issueAfter: String?,
    ): Page<CatalogCategory> {
        val query = queryProvider.getCategories(
            filter?.toInput(CategoryFilter::class), sort?.map { it.toInput(CategoryComparator::class) }, first, after,
            includeIssues, issueFilter?.toInput(IssueFilter::class), issueSort?.inputs(), issueFirst, issueAfter,
        )
        val connection = query.executeAwait(cachedApolloClient, FetchPolicy.NetworkFirst).getOrThrow().data.catalog.categoriesConnection
        return toPage(connection.fragments.connectionFields, connection.categoryEdges, { it.cursor }) { edge ->
            val category = edge.category
            // A category whose issuesConnection is null gets a null issues page.
            CatalogCategory(
                category.id, category.name, category.parentId,
                category.thumbnails.associate { it.kind to it.url }, category.properties.associate { it.key to it.value },
                category.issuesConnection?.let { issues ->
                    toPage(issues.fragments.connectionFields, issues.issueEdges, { it.cursor }) {
                        toIssue(it.issue.fragments.issueMetadataFields, it.issue.fragments.issuePurchaseDataFields, it.issue.preview?.fragments?.issuePreviewMetadataFields)
                    }
                },
            )
        }
    }

    @Suppress("LongParameterList")
    suspend fun getPublications(
        filter: app.catalog.model.PublicationFilter?,
        sort: List<app.catalog.model.PublicationComparator>?,
        first: Int?,
        after: String?,
        includeIssues: Boolean,
        issueFilter: app.catalog.model.IssueFilter?,
        issueSort: List<app.catalog.model.IssueComparator>?,
        issueFirst: Int?,
        issueAfter: String?,
    ): Page<CatalogPublication?> {
        val query = queryProvider.getPublications(
            filter?.toInput(PublicationFilter::class), sort?.map { it.toInput(PublicationComparator::class) }, first, after,
            includeIssues, issueFilter?.toInput(IssueFilter::class), issueSort?.inputs(), issueFirst, issueAfter,
        )
        val connection = query.executeAwait(cachedApolloClient, FetchPolicy.NetworkFirst).getOrThrow().data.catalog.publicationsConnection
        return toPage(connection.fragments.connectionFields, connection.publicationEdges, { it.cursor }) { edge ->
            val publication = edge.publication.fragments.publicationMetadataFields
            // StoredPublicationType.valueOf throws IllegalArgumentException for a type raw value
            // with no constant of that name, which fails the whole page.
            CatalogPublication(
                publication.id, publication.name, publication.description,
                StoredPublicationType.valueOf(publication.type.rawValue), publication.index, publication.language,
                publication.currentIssueId, publication.printSubscriptionEnabled, publication.freeConsumable,
                publication.properties.associate { it.key to it.value }, publication.thumbnails.associate { it.kind to it.url },
                edge.publication.issuesConnection?.let { issues ->
                    toPage(issues.fragments.connectionFields, issues.issueEdges, { it.cursor }) {
                        toIssue(it.issue.fragments.issueMetadataFields, it.issue.fragments.issuePurchaseDataFields, it.issue.preview?.fragments?.issuePreviewMetadataFields)
                    }
                },
            )
        }
    }

    /**
     * Products come out of the connection through the PublicationProductsConnectionFields.toPage
     * extension below.
     */
    suspend fun getPublicationProducts(
        filter: app.catalog.model.PublicationProductFilter?,
        maxUnlockableIssues: Int?,
        unlockableIssuesFilter: app.catalog.model.IssueFilter?,
        first: Int?,
        after: String?,
    ): Page<PublicationProduct?> = queryProvider.getPublicationProducts(
        filter?.toInput(PublicationProductFilter::class), maxUnlockableIssues, unlockableIssuesFilter?.toInput(IssueFilter::class), first, after,
    ).executeAwait(cachedApolloClient, FetchPolicy.NetworkFirst).getOrThrow().data
        .catalog.publicationProductsConnection.fragments.publicationProductsConnectionFields.toPage()

    /**
     * The model's subscription filter maps to ProductFilterInput, not to an input named after the
     * model.
     */
    suspend fun getSubscriptions(
        filter: app.catalog.model.SubscriptionFilter?,
        first: Int?,
        after: String?,
    ): Page<AppSubscription> = queryProvider.getSubscriptions(filter?.toInput(ProductFilterInput::class), first, after)
        .executeAwait(cachedApolloClient, FetchPolicy.NetworkFirst).getOrThrow().data
        .catalog.subscriptionsConnection.fragments.appSubscriptionsConnectionFields.toPage()

    /** The issues, subscriptions and publication products sold as the product [productId]. */
    suspend fun getProducts(productId: String): CatalogProducts {
        // One query returns three connections; only their nodes are kept, so paging info is
        // dropped and null publication products are filtered out.
        val catalog = queryProvider.getProduct(productId)
            .executeAwait(cachedApolloClient, FetchPolicy.NetworkFirst).getOrThrow().data.catalog
        return CatalogProducts(
            catalog.issues.fragments.issuesConnectionFields.edges.map {
                toIssue(it.issue.fragments.issueMetadataFields, it.issue.fragments.issuePurchaseDataFields, it.issue.preview?.fragments?.issuePreviewMetadataFields)
            },
            catalog.subscriptions.fragments.appSubscriptionsConnectionFields.toPage().nodes,
            catalog.publicationProducts.fragments.publicationProductsConnectionFields.toPage().nodes.filterNotNull(),
        )
    }

    /** What the catalog knows of this app and its user: the purchase options active now. */
    suspend fun appCatalogMetadata(): AppCatalogMetadata = AppCatalogMetadata(
        queryProvider.getCatalogInfo().executeAwait(apolloClient, FetchPolicy.NetworkOnly).getOrThrow().data
            .catalog.activePurchases.toPurchaseOptions()
    )

    /** The issues [ids] as [getIssuesByFilter] answers them. */
    suspend fun getIssuesByIds(ids: List<String>, useCache: Boolean = true): List<DownloadIssue> =
        getIssuesByFilter(idFilter(ids), ids.size, useCache)

    /**
     * The issues [filter] selects (at most [first]) as the server describes them for a download (contents,
     * publication, purchase state, preview); with [useCache] an unreachable server is answered from the
     * normalized cache.
     */
    suspend fun getIssuesByFilter(filter: IssueFilter, first: Int, useCache: Boolean = true): List<DownloadIssue> {
        // Pairs client and policy the same way as getIssues by ids.
        val client = if (useCache) cachedApolloClient else apolloClient
        val policy = if (useCache) FetchPolicy.NetworkFirst else FetchPolicy.NetworkOnly
        return queryProvider.getLocalIssueDetailsQuery(filter, first).executeAwait(client, policy).getOrThrow().data
            .catalog.issuesConnection.edges.map { edge ->
                val issue = edge.issue
                // The stored row is built positionally in CatalogIssue's property order; any type
                // other than ARTICLE is stored as ISSUE.
                val stored = CatalogIssue(
                    issue.id, issue.version, issue.name, issue.alias, issue.externalIssueId, issue.contentLength.toLong(),
                    issue.publicationDate.toDate().time, issue.productId, issue.purchasable,
                    issue.fragments.issuePurchaseDataFields.purchaseData.purchased,
                    issue.fragments.issuePurchaseDataFields.purchaseData.purchasedBy.toPurchaseOptions(),
                    issue.comingSoon, issue.deleteOnLogout, issue.properties.associate { it.key to it.value }, issue.publicationId,
                    if (issue.type == IssueType.ARTICLE) StoredIssueType.ARTICLE else StoredIssueType.ISSUE,
                )
                // Each issue carries its own copy of the publication row, so issues of one
                // publication produce equal copies.
                val publication = issue.publication.let {
                    StoredPublication(
                        it.id, it.name, StoredPublicationType.valueOf(it.type.rawValue), it.properties.associate { p -> p.key to p.value },
                        it.tocSettings.pageLabelsEnabled, CatalogPublicationTocStyle.valueOf(it.tocSettings.style.rawValue),
                    )
                }
                // Issue contents are keyed by the issue id and version, and preview contents by
                // the preview id and version, which is how asIssue reads them back.
                DownloadIssue(
                    stored, publication, contentsOf(issue.id, issue.version, issue.fragments.issueContentFields),
                    issue.preview?.let {
                        DownloadPreview(
                            CatalogPreviewIssue(it.id, it.version, it.contentLength.toLong(), issue.id, issue.publicationId),
                            stored, publication, contentsOf(it.id, it.version, it.fragments.issueContentFields),
                        )
                    },
                )
            }
    }

    /** Stores the issue with its publication and contents; the stored issue is what is downloaded. */
    suspend fun saveIssue(issue: DownloadIssue): catalog.CatalogIssue = saveIssues(listOf(issue)).single()

    /**
     * Both saveIssues overloads take a List, which erases to the same JVM signature; JvmName keeps
     * them apart.
     */
    @JvmName("saveDownloadIssues")
    suspend fun saveIssues(issues: List<DownloadIssue>): List<catalog.CatalogIssue> = issues.map { issue ->
        catalogDatabase.publicationDao().savePublication(issue.publication)
        // The issue row follows its publication, which its foreign key needs while foreign keys
        // are on, and the contents follow the issue; asIssue then reads it all back from the
        // database.
        catalogDatabase.issueDao().saveIssues(listOf(issue.issue))
        catalogDatabase.issueContentDao().saveIssueContents(issue.contents)
        asIssue(issue.issue)
    }

    /** Stores the preview with its issue, publication and contents, so its download can start. */
    suspend fun savePreviewIssue(preview: DownloadPreview): DownloadPreview = savePreviewIssues(listOf(preview)).single()

    /**
     * An issue that is already stored keeps its row. A missing issue is written together with its
     * publication, ahead of the preview row whose foreign keys need both. Contents are stored per
     * preview.
     */
    suspend fun savePreviewIssues(previews: List<DownloadPreview>): List<DownloadPreview> {
        previews.forEach { preview ->
            if (getIssueById(preview.issueId) == null) {
                catalogDatabase.publicationDao().savePublication(preview.publication)
                catalogDatabase.issueDao().saveIssues(listOf(preview.issue))
            }
            catalogDatabase.previewIssueDao().savePreviewIssues(listOf(preview.preview))
            catalogDatabase.issueContentDao().saveIssueContents(preview.contents)
        }
        return previews
    }

    /** The stored issue or, failing that, the stored preview issue [id], as it is downloaded. */
    suspend fun getDownloadableIssue(id: String): Issue? =
        getIssueById(id)?.let { asIssue(it) } ?: getPreviewIssueById(id)?.let { asIssue(it) }

    /**
     * Content bundles come before assets, and every row takes the version passed in, not a version
     * per package.
     */
    private fun contentsOf(issueId: String, version: Int, fields: IssueContentFields) =
        fields.contentBundles.map { CatalogIssueContentRelation(issueId, it.id, version, CatalogIssueContentType.CONTENT_BUNDLE, it.url, it.contentLength.toLong()) } +
            fields.assets.map { CatalogIssueContentRelation(issueId, it.id, version, CatalogIssueContentType.ASSET, it.url, it.contentLength.toLong()) }

    /**
     * Converts each model comparator into the generated IssueComparator input.
     */
    private fun List<app.catalog.model.IssueComparator>.inputs() = map { it.toInput(IssueComparator::class) }

    /**
     * Builds a Page from the paging flag and total in the connection fields, the last edge's
     * cursor or an empty string, and one node per edge, in order.
     */
    private inline fun <E, T> toPage(info: ConnectionFields, edges: List<E>, cursor: (E) -> String, node: (E) -> T) = Page(
        hasNextPage = info.pageInfo.hasNextPage,
        totalCount = info.totalCount,
        cursor = edges.lastOrNull()?.let(cursor).orEmpty(),
        nodes = edges.map(node),
    )

    /**
     * Unknown product types become UNKNOWN instead of throwing. Each product's publications are
     * keyed by publication id, and a repeated id keeps the last entry.
     */
    private fun PublicationProductsConnectionFields.toPage(): Page<PublicationProduct?> =
        toPage(fragments.connectionFields, edges, { it.cursor }) { edge ->
            val product = edge.publicationProduct.fragments.publicationProductMetadataFields
            PublicationProduct(
                product.id, product.name, product.description,
                ModelPublicationProductType.values().find { it.name == product.type.rawValue } ?: ModelPublicationProductType.UNKNOWN,
                product.hidden, product.productId, product.purchased, product.orderIndex, product.includesLatestIssue,
                product.thumbnails.associate { it.kind to it.url }, product.properties.associate { it.key to it.value },
                edge.publicationProduct.publications.associate { publication ->
                    publication.publication.id to PublicationProductPublication(
                        publication.publication.id,
                        publication.unlockableIssues.map {
                            UnlockableIssue(it.id, it.name, it.publicationDate.toDate().time, it.productId, it.publicationId, it.thumbnails.associate { t -> t.kind to t.url })
                        },
                        publication.totalCount,
                    )
                },
            )
        }

    /**
     * Unlike product types, an additional-unlocks unit with no matching ModelUnlocksUnit constant
     * makes valueOf throw IllegalArgumentException.
     */
    private fun AppSubscriptionsConnectionFields.toPage(): Page<AppSubscription> =
        toPage(fragments.connectionFields, edges, { it.cursor }) { edge ->
            val subscription = edge.subscription.fragments.appSubscriptionMetadataFields
            AppSubscription(
                subscription.id, subscription.name, subscription.description, subscription.type, subscription.duration,
                subscription.hidden, subscription.productId, subscription.purchased,
                AppSubscriptionAdditionalBackIssueUnlocks(
                    subscription.additionalUnlocks.count, ModelUnlocksUnit.valueOf(subscription.additionalUnlocks.unit.rawValue),
                ),
                subscription.eligibilityInfo.let { EligibilityInfo(it.trial, it.introductoryPricing, it.discountOffers) },
                subscription.currentReceiptInfo?.let {
                    // Dates become epoch milliseconds, and autoResumeDate stays null when the
                    // server sends none.
                    CurrentReceiptInfo(it.isTrialPeriod, it.isIntroOfferPeriod, it.expirationDate.toDate().time, it.autoResumeDate?.toDate()?.time, it.autoRenewing)
                },
                subscription.historicReceiptInfo.let { HistoricReceiptInfo(it.hadPurchased, it.hadTrial, it.hadIntroductoryPricing) },
                subscription.thumbnails.associate { it.kind to it.url }, subscription.properties.associate { it.key to it.value },
                edge.subscription.publicationSubscriptions.associate {
                    it.publication.id to PublicationSubscription(it.publication.id, it.unlocksAllContentDuringPeriod)
                },
            )
        }

    /**
     * KLogging supplies the logger that getIssues by ids uses when it falls back to stored issues.
     */
    companion object : KLogging() {
        /** The string filter that matches [value] exactly. */
        fun equalTo(value: String) =
            StringFilter(operation = StringOperation.EQUAL.toPresentOptional(), value = value.toPresentOptional()).toPresentOptional()
    }
}

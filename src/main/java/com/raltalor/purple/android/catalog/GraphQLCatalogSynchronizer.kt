package com.raltalor.purple.android.catalog

import android.app.Application
import app.issuecontent.IssueDownloadController
import issues.IssueContentIds
import com.raltalor.purple.android.R
import persistence.PersistentDataService
import mu.KLogging
import com.raltalor.purple.android.bookmarks.BookmarkManager
import com.raltalor.purple.android.catalog.IssueSyncQuery.IssueEdge
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.catalog.graphql.CatalogIssueInstallState
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit

class GraphQLCatalogSynchronizer @JvmOverloads constructor(
    private val application: Application,
    private val graphQLCatalogRepository: GraphQLCatalogRepository,
    private val purchasesManager: KioskPurchasesManager,
    private val kioskManager: KioskManager,
    private val issueContentManager: IssueContentManager,
    private val issueCleanupManager: IssueDownloadController,
    private val catalogDatabase: CatalogDatabase,
    private val persistentDataService: PersistentDataService,
    private val bookmarkManager: BookmarkManager,
    private val catalogMigrationHelper: CatalogMigrationHelper = CatalogMigrationHelper(
        application = application,
        issueContentManager = issueContentManager,
        catalogDatabase = catalogDatabase
    )
) : CatalogSync {

    private suspend fun getRemoteIssues(
        issueIds: Set<String>
    ): List<IssueEdge> {
        // An empty id set returns early, so the repository is never queried without a
        // neighborhood.
        if (issueIds.isEmpty()) {
            return emptyList()
        }
        val issueProducts = mutableListOf<IssueEdge>()
        var cursor: String? = null
        // Pages through the results by cursor until hasNextPage is false. Each page continues from
        // the cursor of its last edge.
        while (true) {
            val response =
                graphQLCatalogRepository.getIssueSyncDetails(
                    issueNeighborhood = issueIds,
                    cursor = cursor
                )
            issueProducts.addAll(response.issueEdges)
            // With an empty page the cursor becomes null, and the next request starts from the
            // beginning again.
            cursor = response.issueEdges.lastOrNull()?.cursor
            if (response.pageInfo.hasNextPage) {
                continue
            }
            return issueProducts
        }
    }

    /**
     * Sync the catalog. If the full sync option is set to true then issues as well as purchases will be synced. If the
     * option is set to false, only purchases will be synced.
     */
    override suspend fun sync(fullSync: Boolean) {
        logger.debug { "Starting synchronization of Catalog" }

        // Migration runs before any sync. It is skipped once the flag is stored, so it happens
        // only on the first successful run.
        performCatalogMigration()

        syncPurchases()

        // Purchases are synced on every call. Issue reconciliation runs only for a full sync.
        if (!fullSync) {
            return
        }
        syncLocalIssues()
    }

    /**
     * Perform a one-time migration of the catalog.
     */
    private suspend fun performCatalogMigration() {
        if (persistentDataService.getBoolean("catalog_migration_done", false)) {
            // Catalog migration has been performed already
            return
        }

        // If doMigration throws, the flag stays unset and the migration is retried on the next sync.
        catalogMigrationHelper.doMigration()

        // Mark catalogMigration as done
        persistentDataService.putBoolean("catalog_migration_done", true)

        // Add timestamp when catalog migration has been done
        persistentDataService.putLong("catalog_migration_timestamp", System.currentTimeMillis())

        // Store the magazine tags the catalog migration has been done with
        val magazineTag = application.getString(R.string.kiosk_magazine_tag_current)
        val patternTag = application.getString(R.string.kiosk_magazine_tag_pattern_current)
        // Stores the magazine and pattern tags joined by an underscore, for example "a_b" for tags
        // "a" and "b".
        persistentDataService.putString("catalog_migration_pk_version", "${magazineTag}_$patternTag")
    }

    /**
     * Synchronize local and remote data.
     *
     * Local issues, local preview issues and bookmarks which are no longer known remotely are removed,
     * the purchase state of the remaining local issues is updated, and issues which are not installed
     * and older than the cut-off date are evicted.
     */
    private suspend fun syncLocalIssues() {
        val localIssuesList = graphQLCatalogRepository.getAllIssues()
        val localIssues = localIssuesList.associateBy { it.id }
        val localIssueIds = localIssuesList.map { it.id }

        val previewIssuesList = graphQLCatalogRepository.getAllPreviewIssues()
        val previewIssues = previewIssuesList.associateBy { it.id }
        val previewIssueIds = previewIssuesList.map { it.id }

        val bookmarks = bookmarkManager.getBookmarks()
        val bookmarksIds = bookmarks.mapNotNull { it.issueId }

        // The sets are combined into one id set so a single remote query covers issues, previews
        // and bookmarked issues without duplicates.
        val allIssueIds = (localIssueIds + previewIssueIds + bookmarksIds).toSet()

        val remoteIssues = getRemoteIssues(allIssueIds)

        val remoteIssueIds = remoteIssues.map { it.issue.id }
        val remotePreviewsIds = remoteIssues.mapNotNull { it.issue.preview }.map { it.id }

        // Local issues absent from the remote response are deleted. Ids are looked up in
        // localIssues, and mapNotNull skips any id that has no entry there.
        val diffLocalIssues = localIssueIds.minus(remoteIssueIds).mapNotNull {
            localIssues[it]
        }
        diffLocalIssues.forEach {
            // Installed issues are kept even when the remote no longer knows them. The next full
            // sync checks them again.
            if (issueCleanupManager.isInstalled(it.id)) {
                logger.debug { "Skip deleting local only issue because it is currently opened: $it" }
                return@forEach
            }
            logger.debug { "Deleting local only issue: $it" }
            // remove locally downloaded file
            kioskManager.deleteIssue(graphQLCatalogRepository.asIssue(it), true)
            // evict from cache
            graphQLCatalogRepository.evictIssue(it.id)
        }

        // diff local only preview issues
        val diffLocalPreviewIssues = previewIssueIds.minus(remotePreviewsIds).mapNotNull {
            previewIssues[it]
        }

        diffLocalPreviewIssues.forEach {
            if (issueCleanupManager.isInstalled(it.id)) {
                logger.debug { "Skip deleting local only preview issue because it is currently opened: $it" }
                return@forEach
            }
            logger.debug { "Deleting local only preview issue: $it" }
            // remove locally downloaded file
            kioskManager.deleteIssue(graphQLCatalogRepository.asIssue(it), true)
            // evict from cache
            graphQLCatalogRepository.evictIssueContent(it.id)
        }

        // diff local only bookmarks
        val diffBookmarks = bookmarksIds
            .minus(localIssueIds)
            .minus(previewIssueIds)
            .minus(remoteIssueIds)
            .minus(remotePreviewsIds)

        // Each bookmark issue is deleted inside its own blocking call, so the coroutine waits
        // until every deletion has finished.
        diffBookmarks.forEach {
            runBlocking {
                bookmarkManager.deleteBookmarksForIssue(it)
            }
        }

        remoteIssues.forEach { remoteIssue ->
            localIssues[remoteIssue.issue.id]?.let { localIssue ->
                if (remoteIssue.issue.hasContent) {
                    // Remote purchase options with no CatalogPurchaseOption of the same name are
                    // dropped silently. Order and duplicates are ignored because the result is a
                    // set.
                    val purchasedBy = remoteIssue.issue.purchaseData.purchasedBy.mapNotNull { remote ->
                        CatalogPurchaseOption.values().find { local -> local.name == remote.rawValue }
                    }.toSet()

                    // When the options, purchased flag and purchasable flag all match, the save is
                    // skipped and this issue's eviction is left to the later pass.
                    if (localIssue.purchaseOptions == purchasedBy &&
                        localIssue.purchased == remoteIssue.issue.purchaseData.purchased &&
                        localIssue.purchasable == remoteIssue.issue.purchasable) {
                        // No change to the issue metadata - no update needed
                        return@forEach
                    }

                    val updatedIssue = localIssue.copy(
                        purchaseOptions = purchasedBy,
                        purchased = remoteIssue.issue.purchaseData.purchased,
                        purchasable = remoteIssue.issue.purchasable
                    )
                    graphQLCatalogRepository.saveIssue(updatedIssue)
                } else {
                    // A local issue whose remote counterpart has no content gets its files removed
                    // and is evicted.
                    kioskManager.deleteIssue(graphQLCatalogRepository.asIssue(localIssue), true)
                    graphQLCatalogRepository.evictIssue(localIssue.id)
                }
            }
        }

        val cutOffDate: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
            2L
        )
        // evict issues which are not installed and older than the cut-off date
        remoteIssues.forEach {
            localIssues[it.issue.id]?.let { localIssue ->
                val issueContentId = IssueContentIds.create(it.issue.publicationId, it.issue.id)
                val issueContentState = issueContentManager.getContentState(
                    contentId = issueContentId,
                    version = it.issue.version
                )
                // Evicts only issues that are not installed and were published before a cut-off of
                // now minus two days. For example, at now = 1,000,000,000 ms the cut-off is
                // 1,000,000,000 - 172,800,000 = 827,200,000.
                if (issueContentState?.installState == CatalogIssueInstallState.NOT_INSTALLED &&
                    localIssue.publicationDate < cutOffDate
                ) {
                    graphQLCatalogRepository.evictIssue(localIssue.id)
                }
            }
        }

        // clear all caches
        graphQLCatalogRepository.clearCache()

        // The last-sync time is recorded only when every step before it has finished without
        // throwing.
        persistentDataService.putLong("catalog_last_sync", System.currentTimeMillis())
    }

    private suspend fun syncPurchases() {
        purchasesManager.sync()
    }

    companion object : KLogging()
}

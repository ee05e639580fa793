package com.raltalor.purple.android.ui.web

import account.AccountService
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.bookmarks.BookmarkManager
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager
import metadata.MetadataManager
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.tracking.TrackingManager
import app.content.storage.DownloadableIssueService
import app.issuecontent.IssueDownloadController
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope

/**
 * The [PurpleWebViewContext] bundles all services required by the web view into one context.
 */
data class PurpleWebViewContext(
    val accountService: AccountService,
    val actionUrlManager: ActionUrlManager,
    val appResourcesManager: ResourceStore,
    val bookmarkManager: BookmarkManager,
    val connectivityService: ConnectivityService,
    val consentManagementPlatform: ConsentManagementPlatform,
    val dispatcherProvider: DispatcherProvider,
    val downloadableIssueService: DownloadableIssueService,
    val entitlementManager: EntitlementManager,
    val graphQLCatalogRepository: GraphQLCatalogRepository,
    val issueCleanupManager: IssueDownloadController,
    val issueContentManager: IssueContentManager,
    val kioskContext: KioskContext,
    val kioskManager: KioskManager,
    val kioskPurchasesManager: KioskPurchasesManager,
    val metadataManager: MetadataManager,
    val subscriptionCodesManager: SubscriptionCodesManager,
    val trackingManager: TrackingManager,
    val appCoroutineScope: CoroutineScope
)

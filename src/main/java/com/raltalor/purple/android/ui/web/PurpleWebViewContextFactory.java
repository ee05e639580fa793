/*
 * The factory stores nineteen providers and resolves none of them until get runs. get then calls
 * each provider once, in constructor order, and hands the results to newInstance, which passes
 * them to the PurpleWebViewContext constructor in that same order. create is a static twin of the
 * constructor, and newInstance can also be called directly with instances already in hand,
 * skipping the providers. The same parameter order therefore appears in five places: the
 * constructor, create, newInstance, get and PurpleWebViewContext's own constructor, and a change
 * to one has to be carried into all of them.
 */
package com.raltalor.purple.android.ui.web;

import account.AccountService;
import app.content.storage.DownloadableIssueService;
import app.issuecontent.IssueDownloadController;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.bookmarks.BookmarkManager;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.tracking.TrackingManager;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import metadata.MetadataManager;

/**
 * Factory creating the PurpleWebViewContext (the services of the web views) from the app's
 * singletons, in the order of its constructor. The component keeps one per activity.
 */
public final class PurpleWebViewContextFactory implements Factory<PurpleWebViewContext> {
    /**
     * Each field holds a provider rather than a service, so building this factory creates no
     * service; the binding behind each provider decides whether its get returns a shared or a
     * fresh object.
     */
    private final Provider<AccountService> accountService;

    /**
     * The ActionUrlManager put into each context; PurpleWebViewClient reads a context's
     * actionUrlManager for purple links when its web view has none of its own.
     */
    private final Provider<ActionUrlManager> actionUrlManager;

    private final Provider<ResourceStore> appResourcesManager;

    private final Provider<BookmarkManager> bookmarkManager;

    private final Provider<ConnectivityService> connectivityService;

    private final Provider<ConsentManagementPlatform> consentManagementPlatform;

    private final Provider<DispatcherProvider> dispatcherProvider;

    private final Provider<DownloadableIssueService> downloadableIssueService;

    private final Provider<EntitlementManager> entitlementManager;

    private final Provider<GraphQLCatalogRepository> graphQLCatalogRepository;

    /**
     * The provider of an IssueDownloadController is stored under the name issueCleanupManager; it
     * is the eleventh argument everywhere, between graphQLCatalogRepository and
     * issueContentManager.
     */
    private final Provider<IssueDownloadController> issueCleanupManager;

    private final Provider<IssueContentManager> issueContentManager;

    private final Provider<KioskContext> kioskContext;

    private final Provider<KioskManager> kioskManager;

    private final Provider<KioskPurchasesManager> kioskPurchasesManager;

    private final Provider<MetadataManager> metadataManager;

    private final Provider<SubscriptionCodesManager> subscriptionCodesManager;

    private final Provider<TrackingManager> trackingManager;

    /**
     * It comes last in every parameter list, so get resolves it only after every other provider
     * has run.
     */
    private final Provider<CoroutineScope> appCoroutineScope;

    /**
     * No argument is checked for null here; a null provider is noticed only when get calls it and
     * throws a NullPointerException, after the providers before it have already been resolved.
     */
    public PurpleWebViewContextFactory(
        Provider<AccountService> accountServiceProvider,
        Provider<ActionUrlManager> actionUrlManagerProvider,
        Provider<ResourceStore> appResourcesManagerProvider,
        Provider<BookmarkManager> bookmarkManagerProvider,
        Provider<ConnectivityService> connectivityServiceProvider,
        Provider<ConsentManagementPlatform> consentManagementPlatformProvider,
        Provider<DispatcherProvider> dispatcherProviderProvider,
        Provider<DownloadableIssueService> downloadableIssueServiceProvider,
        Provider<EntitlementManager> entitlementManagerProvider,
        Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider,
        Provider<IssueDownloadController> issueCleanupManagerProvider,
        Provider<IssueContentManager> issueContentManagerProvider,
        Provider<KioskContext> kioskContextProvider,
        Provider<KioskManager> kioskManagerProvider,
        Provider<KioskPurchasesManager> kioskPurchasesManagerProvider,
        Provider<MetadataManager> metadataManagerProvider,
        Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider,
        Provider<TrackingManager> trackingManagerProvider,
        Provider<CoroutineScope> appCoroutineScopeProvider
    ) {
        // These plain assignments keep each provider for the lifetime of the factory, so every
        // later get resolves through the same provider objects.
        this.accountService = accountServiceProvider;
        this.actionUrlManager = actionUrlManagerProvider;
        this.appResourcesManager = appResourcesManagerProvider;
        this.bookmarkManager = bookmarkManagerProvider;
        this.connectivityService = connectivityServiceProvider;
        this.consentManagementPlatform = consentManagementPlatformProvider;
        this.dispatcherProvider = dispatcherProviderProvider;
        this.downloadableIssueService = downloadableIssueServiceProvider;
        this.entitlementManager = entitlementManagerProvider;
        this.graphQLCatalogRepository = graphQLCatalogRepositoryProvider;
        this.issueCleanupManager = issueCleanupManagerProvider;
        this.issueContentManager = issueContentManagerProvider;
        this.kioskContext = kioskContextProvider;
        this.kioskManager = kioskManagerProvider;
        this.kioskPurchasesManager = kioskPurchasesManagerProvider;
        this.metadataManager = metadataManagerProvider;
        this.subscriptionCodesManager = subscriptionCodesManagerProvider;
        this.trackingManager = trackingManagerProvider;
        this.appCoroutineScope = appCoroutineScopeProvider;
    }

    /**
     * Does the same as the constructor; both parameter lists must stay identical, because create
     * passes its arguments on by position.
     */
    public static PurpleWebViewContextFactory create(
        Provider<AccountService> accountServiceProvider,
        Provider<ActionUrlManager> actionUrlManagerProvider,
        Provider<ResourceStore> appResourcesManagerProvider,
        Provider<BookmarkManager> bookmarkManagerProvider,
        Provider<ConnectivityService> connectivityServiceProvider,
        Provider<ConsentManagementPlatform> consentManagementPlatformProvider,
        Provider<DispatcherProvider> dispatcherProviderProvider,
        Provider<DownloadableIssueService> downloadableIssueServiceProvider,
        Provider<EntitlementManager> entitlementManagerProvider,
        Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider,
        Provider<IssueDownloadController> issueCleanupManagerProvider,
        Provider<IssueContentManager> issueContentManagerProvider,
        Provider<KioskContext> kioskContextProvider,
        Provider<KioskManager> kioskManagerProvider,
        Provider<KioskPurchasesManager> kioskPurchasesManagerProvider,
        Provider<MetadataManager> metadataManagerProvider,
        Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider,
        Provider<TrackingManager> trackingManagerProvider,
        Provider<CoroutineScope> appCoroutineScopeProvider
    ) {
        // The nineteen providers are passed on in the order received, with no wrapping or checks.
        return new PurpleWebViewContextFactory(
            accountServiceProvider,
            actionUrlManagerProvider,
            appResourcesManagerProvider,
            bookmarkManagerProvider,
            connectivityServiceProvider,
            consentManagementPlatformProvider,
            dispatcherProviderProvider,
            downloadableIssueServiceProvider,
            entitlementManagerProvider,
            graphQLCatalogRepositoryProvider,
            issueCleanupManagerProvider,
            issueContentManagerProvider,
            kioskContextProvider,
            kioskManagerProvider,
            kioskPurchasesManagerProvider,
            metadataManagerProvider,
            subscriptionCodesManagerProvider,
            trackingManagerProvider,
            appCoroutineScopeProvider
        );
    }

    /**
     * Builds a context from instances already in hand, with no providers involved; every call
     * creates a new PurpleWebViewContext, even when the arguments are the same objects as before.
     */
    public static PurpleWebViewContext newInstance(
        AccountService accountService,
        ActionUrlManager actionUrlManager,
        ResourceStore appResourcesManager,
        BookmarkManager bookmarkManager,
        ConnectivityService connectivityService,
        ConsentManagementPlatform consentManagementPlatform,
        DispatcherProvider dispatcherProvider,
        DownloadableIssueService downloadableIssueService,
        EntitlementManager entitlementManager,
        GraphQLCatalogRepository graphQLCatalogRepository,
        IssueDownloadController issueCleanupManager,
        IssueContentManager issueContentManager,
        KioskContext kioskContext,
        KioskManager kioskManager,
        KioskPurchasesManager kioskPurchasesManager,
        MetadataManager metadataManager,
        SubscriptionCodesManager subscriptionCodesManager,
        TrackingManager trackingManager,
        CoroutineScope appCoroutineScope
    ) {
        // Each of the nineteen positions has its own declared type, so an argument in the wrong
        // slot fails to compile unless one of these types is a subtype of another.
        return new PurpleWebViewContext(
            accountService,
            actionUrlManager,
            appResourcesManager,
            bookmarkManager,
            connectivityService,
            consentManagementPlatform,
            dispatcherProvider,
            downloadableIssueService,
            entitlementManager,
            graphQLCatalogRepository,
            issueCleanupManager,
            issueContentManager,
            kioskContext,
            kioskManager,
            kioskPurchasesManager,
            metadataManager,
            subscriptionCodesManager,
            trackingManager,
            appCoroutineScope
        );
    }

    /**
     * This is the Provider get that Factory inherits; each call yields a different
     * PurpleWebViewContext object, even when every provider returns the same service.
     */
    @Override
    public PurpleWebViewContext get() {
        // Java evaluates the arguments left to right, so accountService.get runs first and
        // appCoroutineScope.get runs last. If any provider throws, the exception leaves get and no
        // context is built, although the providers before it have already run.
        return newInstance(
            accountService.get(),
            actionUrlManager.get(),
            appResourcesManager.get(),
            bookmarkManager.get(),
            connectivityService.get(),
            consentManagementPlatform.get(),
            dispatcherProvider.get(),
            downloadableIssueService.get(),
            entitlementManager.get(),
            graphQLCatalogRepository.get(),
            issueCleanupManager.get(),
            issueContentManager.get(),
            kioskContext.get(),
            kioskManager.get(),
            kioskPurchasesManager.get(),
            metadataManager.get(),
            subscriptionCodesManager.get(),
            trackingManager.get(),
            appCoroutineScope.get()
        );
    }
}

/*
 * Wires the application's object graph as five nested dependency-injection components: one for the
 * whole application, built from the Application and a FirebaseService; one per MainActivity; one
 * per opened content key with its OpenContentParams; one per ContentRequest; and one per
 * IssuePagerFragment with its StorytellingConfigurator. Each component comes from a builder that
 * rejects null inputs and will not build until every required input is set, after which its
 * constructor fills provider fields in dependency order. Child components keep references to their
 * ancestors and read the ancestors' provider fields directly, so application singletons are shared
 * by every activity, presenter, loader and pager beneath them. Providers wrapped by DoubleCheck
 * return one cached instance per component; the rest are asked again on every get().
 * DelegateFactory placeholders close dependency cycles: they are handed out first and bound later
 * in the same wiring pass.
 */
package com.raltalor.purple.android;

import account.AccountService;
import accounts.AccountServiceImplFactory;
import com.raltalor.purple.android.account.AccountStore;
import accounts.AccountStoreFactory;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import lifecycle.AppLifecycleService;
import applifecycle.DefaultAppLifecycleServiceFactory;

import appresources.PurpleAppResourcesManagerFactory;

import appreview.RatingManagerFactory;

import appstatus.AppStatusApi;
import appstatus.AppStatusCheckerFactory;

import asyncjs.AsyncJavaScriptInterface_Factory;

import billing.BillingService;

import bookmarksjs.BookmarksJavaScriptInterface_Factory;

import com.raltalor.purple.android.account.AccountServiceImpl;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.actionurls.ActionUrlMapper;
import com.raltalor.purple.android.actionurls.PurpleAppActionUrlHandler;
import com.raltalor.purple.android.actionurls.PurpleAppActionUrlHandlerFactory;
import com.raltalor.purple.android.bookmarks.BookmarkDatabase;
import com.raltalor.purple.android.bookmarks.BookmarkManager;
import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.bookmarks.PurpleBookmarkManager;
import com.raltalor.purple.android.catalog.CatalogSynchronizationWorker;
import com.raltalor.purple.android.catalog.CatalogSynchronizationWorker_Factory;
import com.raltalor.purple.android.catalog.CatalogSynchronizationWorker_Factory_Impl;
import com.raltalor.purple.android.catalog.CatalogSync;
import com.raltalor.purple.android.catalog.DaggerWorkerFactory;
import com.raltalor.purple.android.catalog.DaggerWorkerFactory_Factory;
import com.raltalor.purple.android.catalog.GraphQLCatalogSynchronizer;
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase;
import com.raltalor.purple.android.catalog.graphql.CatalogQueries;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.cmp.PrivacyManagerDialogFragment;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.config.KeyValueLookup;
import com.raltalor.purple.android.config.PurpleDynamicConfigManager;
import com.raltalor.purple.android.config.PurpleDynamicConfigManagerFactory;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.config.RuntimeConfigFactory;
import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.config.SettingsStore;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.core.PurpleDeviceIdManager;
import com.raltalor.purple.android.core.startup.AppInitializationManager;
import com.raltalor.purple.android.entitlement.EntitlementApi;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.entitlement.PurpleEntitlementManager;
import com.raltalor.purple.android.entitlement.PurpleEntitlementManagerFactory;
import com.raltalor.purple.android.entitlement.PurpleUserManager;
import com.raltalor.purple.android.entitlement.PurpleUserManagerFactory;
import com.raltalor.purple.android.entitlement.RolesStore;
import com.raltalor.purple.android.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.installreferrer.AndroidInstallReferrerService;
import com.raltalor.purple.android.installreferrer.AndroidInstallReferrerServiceFactory;
import com.raltalor.purple.android.installreferrer.ReferrerProvider;
import com.raltalor.purple.android.kiosk.CatalogDownloadableIssueService;
import com.raltalor.purple.android.kiosk.CatalogModule;
import com.raltalor.purple.android.kiosk.DefaultKioskManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.OpenContentParams;
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager;
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager;
import com.raltalor.purple.android.kiosk.PurpleKioskActionUrlHandler;
import com.raltalor.purple.android.kiosk.PurpleKioskContext;
import com.raltalor.purple.android.kiosk.purchases.CatalogPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.CatalogSubscriptionCodesManager;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import com.raltalor.purple.android.kiosk.purchases.PurplePurchaseModule;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager;
import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService;
import com.raltalor.purple.android.menu.AppMenuManager;
import com.raltalor.purple.android.menu.PurpleAppMenuManager;
import com.raltalor.purple.android.menu.PurpleAppMenuManagerFactory;
import com.raltalor.purple.android.plugin.PluginManager;
import com.raltalor.purple.android.presenter.ContentPresenter;
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderComponent;
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragment;
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragmentViewModel;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerComponent;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragmentViewModel;
import com.raltalor.purple.android.presenter.storytelling.MultiIssueComponent;
import com.raltalor.purple.android.presenter.storytelling.MultiIssueContentPresenterFragment;
import com.raltalor.purple.android.presenter.storytelling.MultiIssueContentPresenterFragmentViewModel;
import com.raltalor.purple.android.presenter.storytelling.PresenterMode;
import com.raltalor.purple.android.presenter.storytelling.PresenterStorytellingFragment;
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment;
import com.raltalor.purple.android.push.FcmIntentService;
import com.raltalor.purple.android.push.PurplePushListener;
import com.raltalor.purple.android.push.PurplePushManager;
import com.raltalor.purple.android.push.PushRegistrationAPI;
import com.raltalor.purple.android.push.PushManager;
import com.raltalor.purple.android.rating.RatingManager;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.status.AppStatusChecker;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.ui.PurpleAppMenuBaseActivity_MembersInjector;
import com.raltalor.purple.android.ui.DefaultStorageMissingDialogFragment;
import com.raltalor.purple.android.ui.DefaultStorageMissingDialogFragment_MembersInjector;
import com.raltalor.purple.android.ui.ExternalStorageFoundDialogFragment;
import com.raltalor.purple.android.ui.ExternalStorageFoundDialogFragment_MembersInjector;
import com.raltalor.purple.android.ui.PurpleBaseActivity_MembersInjector;
import com.raltalor.purple.android.ui.KioskMembersInjector;
import com.raltalor.purple.android.ui.WebViewLifecycleManager;
import com.raltalor.purple.android.ui.WebViewLifecycleManagerFactory;
import com.raltalor.purple.android.ui.about.AppInfoFragment;
import com.raltalor.purple.android.ui.about.AppInfoInjector;
import com.raltalor.purple.android.ui.entitlement.EntitlementLoginInjector;
import com.raltalor.purple.android.ui.entitlement.EntitlementLoginViewModelFactory;
import com.raltalor.purple.android.ui.entitlement.EntitlementLoginViewModelFactory_Impl;
import com.raltalor.purple.android.ui.entitlement.EntitlementLoginViewModel_Factory;
import com.raltalor.purple.android.ui.entitlement.HtmlEntitlementLoginFragment;
import com.raltalor.purple.android.ui.menu.AppMenuFragment;
import com.raltalor.purple.android.ui.menu.AppMenuFragmentViewModel;
import com.raltalor.purple.android.ui.menu.AppMenuFragmentViewModelFactory;
import com.raltalor.purple.android.ui.menu.AppMenuInjector;
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragment;
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragmentViewModel;
import com.raltalor.purple.android.ui.settings.DeleteContentPreference;
import com.raltalor.purple.android.ui.settings.DeleteContentPreferenceInjector;
import com.raltalor.purple.android.ui.settings.DeleteContentProgressDialogFragment;
import com.raltalor.purple.android.ui.settings.DeleteContentProgressDialogFragmentInjector;
import com.raltalor.purple.android.ui.settings.DeleteContentProgressDialogViewModel;
import com.raltalor.purple.android.ui.settings.DeleteContentProgressDialogViewModelFactory;
import com.raltalor.purple.android.ui.settings.IssueCleanupIssueCountPreference;
import com.raltalor.purple.android.ui.settings.IssueCleanupIssueCountPreferenceInjector;
import com.raltalor.purple.android.ui.settings.IssueCleanupPreference;
import com.raltalor.purple.android.ui.settings.IssueCleanupPreferenceInjector;
import com.raltalor.purple.android.ui.settings.MoveContentPreference;
import com.raltalor.purple.android.ui.settings.MoveContentPreferenceInjector;
import com.raltalor.purple.android.ui.settings.MoveContentProgressDialogFragment;
import com.raltalor.purple.android.ui.settings.MoveContentProgressDialogInjector;
import com.raltalor.purple.android.ui.settings.MoveContentProgressDialogViewModel;
import com.raltalor.purple.android.ui.settings.MoveContentProgressDialogViewModelFactory;
import com.raltalor.purple.android.ui.settings.PreferenceHelper;
import com.raltalor.purple.android.ui.settings.SettingsFragment;
import com.raltalor.purple.android.ui.settings.SettingsFragmentInjector;
import com.raltalor.purple.android.ui.settings.SimpleSettingsEntry;
import com.raltalor.purple.android.ui.settings.SimpleSettingsPreference;
import com.raltalor.purple.android.ui.settings.StoragePreference;
import com.raltalor.purple.android.ui.settings.StoragePreferenceInjector;
import com.raltalor.purple.android.ui.settings.TrackingPreference;
import com.raltalor.purple.android.ui.settings.TrackingPreferenceInjector;
import com.raltalor.purple.android.ui.splash.AppStatusErrorDialogFragment;
import com.raltalor.purple.android.ui.splash.AppInitializationManagerInjector;
import com.raltalor.purple.android.ui.splash.SplashFragment;
import com.raltalor.purple.android.ui.splash.SplashFragmentInjector;
import com.raltalor.purple.android.ui.splash.UpdateDialogFragment;
import com.raltalor.purple.android.ui.splash.UpdateDialogFragmentInjector;
import com.raltalor.purple.android.ui.web.AppJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.AppJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.AsyncJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.AsyncJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.BookmarksJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.BookmarksJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.ConsentJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ConsentJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.ContextJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ContextJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.EntitlementJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.EntitlementJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.IssuePagerJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.IssuePagerJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.KioskJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.KioskJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.LayoutJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.LayoutJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.MediaJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.MediaJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.PurchasesJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.PurchasesJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.PurpleWebViewContext;
import com.raltalor.purple.android.ui.web.PurpleWebViewContextFactory;
import com.raltalor.purple.android.ui.web.TrackingJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.TrackingJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.UtilJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.UtilJavaScriptInterfaceFactory_Impl;
import com.raltalor.purple.android.ui.web.WebFragment;
import com.raltalor.purple.android.ui.web.WebFragmentInjector;
import com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface_Factory;
import com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterface_Factory;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;

import consentjs.ConsentJavaScriptInterface_Factory;

import app.content.storage.PackageBundleMapper;
import app.content.storage.ContentBundleLoader;
import content.ContentLoaderImplFactory;

import app.content.storage.DownloadableIssueService;
import app.content.storage.ContentProvider;

import contextjs.ContextJavaScriptInterface_Factory;

import dispatchers.DispatcherProvider;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import device.DeviceIdManager;
import deviceid.PurpleDeviceIdManagerFactory;

import navigation.AppSharingService;

import com.raltalor.purple.storytellingengine.android.FileAccess;

import entitlementjs.EntitlementJavaScriptInterface_Factory;

import issuecontent.AccountServiceFactory;
import app.issuecontent.PackageBundleUrlResolver;
import app.issuecontent.CatalogDatabaseFactory;
import app.issuecontent.CatalogSyncFactory;
import app.issuecontent.IssueCleanupFactory;
import app.issuecontent.CatalogStoreFactory;
import app.issuecontent.CatalogSourceFactory;
import app.issuecontent.CatalogGraphQlApiFactory;
import app.issuecontent.CatalogHttpClientFactory;
import app.issuecontent.CacheFactory;
import app.issuecontent.CatalogDownloadableIssueServiceFactory;
import core.PurpleActivityTracker;
import core.PurpleActivityTrackerFactory;
import app.issuecontent.DefaultIssueContentUrlBuilder;
import issuecontent.DefaultIssueContentUrlBuilderFactory;
import issuecontent.DefaultKioskManagerFactory;
import app.issuecontent.DownloadableIssueServiceFactory;
import issuecontent.EntitlementApiFactory;
import issuecontent.EntitlementInterceptorFactory;
import issuecontent.EntitlementManagerFactory;
import app.issuecontent.GraphQLCatalogRepositoryFactory;
import app.issuecontent.GraphQLCatalogSynchronizerFactory;
import app.issuecontent.IssueDownloadController;
import app.issuecontent.IssueContentManagerFactory;
import app.issuecontent.IssueContentUrlBuilder;
import issuecontent.IssueContentUrlBuilderFactory;

import app.issuecontent.KioskManagerFactory;
import issuecontent.PurpleIssueCleanupManagerFactory;
import issuecontent.PurpleIssueContentManagerFactory;
import issuecontent.PurpleKioskActionUrlHandlerFactory;
import app.issuecontent.PurpleKioskContextFactory;

import issuepagerjs.IssuePagerJavaScriptInterface_Factory;

import java.util.Set;

import metadata.MetadataManagerImpl;
import json.DefaultJsonConverter_Factory;
import metadata.MetadataManager;

import kioskconfig.KioskConfigurationManager;
import com.raltalor.purple.android.KioskConfigFactory;

import kioskjs.KioskJavaScriptInterface_Factory;

import kotlinx.coroutines.CoroutineScope;

import layoutjs.LayoutJavaScriptInterface_Factory;

import errors.ErrorReporter;

import firebase.FirebaseService;
import messaging.PushService_MembersInjector;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import onboarding.HtmlOnboardingFragmentViewModelFactory;
import onboarding.OnboardingInjector;
import onboarding.OnboardingManager;
import onboarding.OnboardingManagerFactory;

import org.simpleframework.xml.Serializer;

import persistence.PersistentDataService;
import data.SubscriptionManager;

import app.presenter.PresenterContext;
import navigation.PresenterManager;

import app.purple.PurplePresenterContext;
import presenting.PresenterContextImplFactory;

import privacy.ConsentManagementPlatformFactory_Factory;
import privacy.PrivacyManagerInjector;

import purchases.BillingServiceFactory;
import purchases.CatalogPurchasesManagerFactory;
import purchases.CatalogSubscriptionCodesManagerFactory;
import purchases.KioskPurchasesManagerFactory;
import purchases.SubscriptionCodesManagerFactory;

import purchasesjs.PurchasesJavaScriptInterface_Factory;

import request.PurpleManagerRequestUrlBuilder;

import retrofit2.Retrofit;

import sharing.MultiPageShareDialogInjector;
import app.sharing.SharingManager;

import storage.SettingsManager;

import app.presenter.di.BaseUrlFactory;
import app.presenter.di.ApiKeyFactory;
import app.presenter.di.ServiceProviderFactory;
import app.presenter.di.ContentLoaderFragmentInjector;
import app.presenter.di.ContentLoaderFragmentViewModelFactory;
import app.presenter.di.UserIdFactory;
import app.presenter.di.ContentPresenterFactory;
import app.presenter.di.ContentRequest;
import storytelling.IssueContentAccessorFactory;
import storytelling.IssuePagerFragmentViewModelFactory;
import app.presenter.di.ContentLaunchParams;
import storytelling.IssuePagerHelperFactory;
import storytelling.IssuePagerInjector;
import app.presenter.di.StorytellingConfigurator;
import storytelling.MultiIssueContentPresenterFragmentInjector;
import storytelling.MultiIssueViewModelFactory;
import app.presenter.di.PresenterProviderFactory;
import app.presenter.di.PresenterModeFactory;
import app.presenter.di.PresenterModule;
import app.presenter.di.PresenterStorytellingFragmentInjector;
import app.presenter.di.StorytellingFragmentFactory;
import app.presenter.di.StorytellingPresenterFactory;
import storytelling.StorytellingContentSourceFactory;
import storytelling.StorytellingEngineFactory;
import app.presenter.di.ViewModelFactory;

import system.ConnectivityManagerFactory;
import system.ContextFactory;
import system.ResourcesFactory;
import com.raltalor.purple.android.SharedPreferencesFactory;

import trackingjs.TrackingJavaScriptInterface_Factory;

import utiljs.UtilJavaScriptInterface_Factory;

/**
 * Holds only the static builder() entry point; every component implementation and builder is a
 * private nested class, so callers reach the graph only through ApplicationComponent.Builder and
 * the interfaces its components implement.
 */
public final class AppComponents {

    /**
     * Private and empty so the class cannot be instantiated; builder() is the only way in.
     */
    private AppComponents() {
    }

    /**
     * Returns a new builder on every call and shares nothing between builders, so two separate
     * build() runs produce two independent application graphs, each with its own set of cached
     * singletons.
     */
    public static ApplicationComponent.Builder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Collects the two inputs the application graph needs. Both setters return this for chaining,
     * can be called in any order, and a later call to the same setter replaces the earlier value.
     */
    private static final class AppComponentBuilder implements ApplicationComponent.Builder {
        /**
         * Null until application(...) is called; build() refuses to proceed while it is still
         * null.
         */
        private Application application;

        /**
         * The caller's FirebaseService. The application component stores it twice: as a provider
         * fed to the push manager factory, and as a plain field that MainActivity receives
         * directly.
         */
        private FirebaseService dependencies;

        @Override
        public ApplicationComponent build() {
            // checkBuilderRequirement throws IllegalStateException naming the missing type, so a
            // half-configured builder fails here instead of yielding a component whose
            // InstanceFactory providers would have nothing to wrap.
            Preconditions.checkBuilderRequirement(this.application, Application.class);
            Preconditions.checkBuilderRequirement(this.dependencies, FirebaseService.class);

            // Every build() creates new module objects and a new component, so module state and
            // cached singletons never carry over between two components built from the same
            // builder.
            return new AppComponentImpl(new PurplePurchaseModule(), new app.issuecontent.IssueContentUrlBuilderFactory(), new CatalogModule(),
                    new AppModule(), this.application, this.dependencies);
        }

        @Override
        public AppComponentBuilder application(Application application) {
            // checkNotNull throws NullPointerException at once on a null argument, so the failure
            // points at the caller of the setter rather than appearing later as a vague builder
            // error in build().
            this.application = Preconditions.checkNotNull(application);

            return this;
        }

        @Override
        public AppComponentBuilder dependencies(FirebaseService dependencies) {
            // Same null rejection as application(...); a null FirebaseService never reaches the
            // provider graph or the MainActivity injector.
            this.dependencies = Preconditions.checkNotNull(dependencies);

            return this;
        }
    }

    /**
     * Application-wide component. Its provider fields are assigned only during construction and
     * only read afterwards, by its own inject methods and by the activity, presenter, content
     * loader and issue pager components, which share these instances as singletons.
     */
    private static final class AppComponentImpl implements ApplicationComponent {
        /**
         * Retrofit for the entitlement API, built on the shared OkHttpClient and the API base URL.
         * managerRetrofitProvider is a second, separately cached Retrofit built from the same two
         * inputs, so the two do not share one Retrofit object.
         */
        private Provider<Retrofit> entitlementRetrofitProvider;

        /**
         * Preferences used only for bookmarks, separate from sharedPreferencesProvider; cached so
         * that bookmarkStoreProvider is always built over the same object.
         */
        private Provider<SharedPreferences> bookmarkSharedPreferencesProvider;

        private Provider<EntitlementApi> entitlementApiProvider;

        private Provider<BookmarkStore> bookmarkStoreProvider;

        private Provider<TrackingManager> trackingManagerProvider;

        /**
         * Concrete kiosk manager, cached. kioskManagerProvider exposes it through the KioskManager
         * type without its own DoubleCheck, so every consumer ends up on this one cached instance.
         */
        private Provider<DefaultKioskManager> defaultKioskManagerProvider;

        private Provider<PurpleUserManager> purpleUserManagerProvider;

        private Provider<KioskManager> kioskManagerProvider;

        /**
         * Typed RolesStore and built over the cached PurpleUserManager without extra caching; it
         * is passed to the entitlement manager, the app menu manager and the presenter context.
         */
        private Provider<RolesStore> userManagerProvider;

        private Provider<BookmarkDatabase> bookmarkDatabaseProvider;

        /**
         * Starts as a DelegateFactory and is bound to the app resources manager only once the HTTP
         * client chain exists; a get() on it before that binding throws IllegalStateException.
         */
        private Provider<ResourceStore> resourceStoreProvider;

        private Provider<PurpleBookmarkManager> purpleBookmarkManagerProvider;

        private Provider<ErrorReporter> errorReporterProvider;

        private Provider<BookmarkManager> bookmarkManagerProvider;

        private Provider<ActionUrlMapper> actionUrlMapperProvider;

        private Provider<PurpleIssueCleanupManager> purpleIssueCleanupManagerProvider;

        private Provider<CoroutineScope> coroutineScopeProvider;

        /**
         * Typed IssueDownloadController and built over the cached PurpleIssueCleanupManager
         * without its own caching; issueCleanupManager() reaches the same cleanup manager without
         * going through this provider.
         */
        private Provider<IssueDownloadController> issueCleanupManagerProvider;

        private Provider<ActionUrlManager> actionUrlManagerProvider;

        private Provider<GraphQLCatalogSynchronizer> graphQLCatalogSynchronizerProvider;

        private Provider<PurpleEntitlementManager> purpleEntitlementManagerProvider;

        private Provider<CatalogSync> catalogSynchronizerProvider;

        private Provider<EntitlementManager> entitlementManagerProvider;

        /**
         * Assisted-injection factory that holds the catalog synchronizer provider. It is not a
         * Provider itself; it is only turned into catalogSynchronizationWorkerFactoryProvider,
         * which becomes the single entry of the worker map.
         */
        private CatalogSynchronizationWorker_Factory catalogSynchronizationWorkerProvider;

        private Provider<Interceptor> entitlementInterceptorProvider;

        /**
         * Raw javax.inject.Provider yielding the worker's assisted factory; used only as the value
         * for CatalogSynchronizationWorker.class in workerFactoriesProvider.
         */
        private javax.inject.Provider catalogSynchronizationWorkerFactoryProvider;

        private Provider<Interceptor> catalogInterceptorProvider;

        /**
         * Raw provider of the class-keyed worker factory map; its only consumer is
         * daggerWorkerFactoryProvider.
         */
        private Provider workerFactoriesProvider;

        /**
         * The four interceptors gathered into one set for the HTTP client. The logging interceptor
         * is not part of it and reaches the client factory separately.
         */
        private Provider<Set<Interceptor>> setOfInterceptorProvider;

        private Provider<DaggerWorkerFactory> daggerWorkerFactoryProvider;

        private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

        private Provider<SubscriptionManager> subscriptionManagerProvider;

        private Provider<PurpleAppResourcesManager> purpleAppResourcesManagerProvider;

        private Provider<PurpleActivityTracker> activityTrackerProvider;

        /**
         * Wraps the builder's FirebaseService in a provider; InstanceFactory returns that same
         * object on every get().
         */
        private Provider<FirebaseService> firebaseServiceProvider;

        private Provider<PurpleKioskContext> purpleKioskContextProvider;

        private Provider<Retrofit> managerRetrofitProvider;

        private Provider<KioskContext> kioskContextProvider;

        private Provider<PushRegistrationAPI> pushApiProvider;

        private Provider<PresenterManager> presenterManagerProvider;

        private Provider<PurplePushManager> purplePushManagerProvider;

        /**
         * Cached kiosk action-URL handler; injectPurpleApplication resolves it with get() when the
         * application is injected.
         */
        private Provider<PurpleKioskActionUrlHandler> purpleKioskActionUrlHandlerProvider;

        private Provider<PushManager> pushManagerProvider;

        private Provider<PurplePushListener> purplePushListenerProvider;

        private Provider<SettingsStore> settingsStoreProvider;

        private Provider<RatingManager> ratingManagerProvider;

        private Provider<PurpleDynamicConfigManager> purpleDynamicConfigManagerProvider;

        private Provider<PluginManager> pluginManagerProvider;

        private Provider<KeyValueLookup> dynamicConfigProvider;

        private Provider<AndroidInstallReferrerService> androidInstallReferrerServiceProvider;

        private Provider<ConsentManagementPlatformFactory> consentManagementPlatformFactoryProvider;

        private Provider<ReferrerProvider> installReferrerServiceProvider;

        private Provider<ConsentManagementPlatform> consentManagementPlatformProvider;

        private Provider<WebViewLifecycleManager> webViewLifecycleManagerProvider;

        private Provider<DefaultAppLifecycleService> defaultAppLifecycleServiceProvider;

        private Provider<AppStatusChecker> appStatusCheckerProvider;

        private Provider<AppLifecycleService> appLifecycleServiceProvider;

        private Provider<AppSharingService> appSharingServiceProvider;

        /**
         * Assigned first in initialize because most managers take it, and a factory given this
         * field before it was assigned would receive null.
         */
        private Provider<DispatcherProvider> coroutineDispatchersProvider;

        private Provider<AppStatusApi> appStatusApiProvider;

        private Provider<FeedbackEmailHelper> feedbackEmailHelperProvider;

        private Provider<AppInitializationManager> appInitializationManagerProvider;

        private Provider<AppStatusManager> appStatusManagerProvider;

        private Provider<OnboardingManager> onboardingManagerProvider;

        /**
         * InstanceFactory over the Application from the builder; every get() returns that same
         * object, and most application-level factories hang from it.
         */
        private Provider<Application> applicationProvider;

        /**
         * Catalog endpoint built from the CatalogModule instance and the kiosk configuration; not
         * cached here, so each get() asks the module again.
         */
        private Provider<HttpUrl> catalogUrlProvider;

        private Provider<Serializer> serializerProvider;

        private Provider<SettingsManager> storageManagerProvider;

        private Provider<GraphQLCatalogRepository> graphQLCatalogRepositoryProvider;

        private Provider<PurpleAppMenuManager> purpleAppMenuManagerProvider;

        private Provider<MetadataManagerImpl> metadataManagerImplProvider;

        private Provider<CatalogSubscriptionCodesManager> catalogSubscriptionCodesManagerProvider;

        private Provider<AppMenuManager> appMenuManagerProvider;

        private Provider<MetadataManager> metadataManagerProvider;

        private Provider<SubscriptionCodesManager> subscriptionCodesManagerProvider;

        private Provider<StorytellingFragmentFactory> storytellingFragmentFactoryProvider;

        private Provider<RuntimeConfig> runtimeConfigProvider;

        private Provider<AccountStore> accountStoreProvider;

        private Provider<SharingManager> shareManagerProvider;

        /**
         * Typed AndroidResources and built by AppBuildInfoFactory; cached and fed only to the app
         * resources manager.
         */
        private Provider<AndroidResources> androidResourcesProvider;

        private Provider<AccountServiceImpl> accountServiceImplProvider;

        private Provider<Resources> resourcesProvider;

        private Provider<AccountService> accountServiceProvider;

        private Provider<Context> contextProvider;

        private Provider<CatalogQueries> catalogQueriesProvider;

        private Provider<SharedPreferences> sharedPreferencesProvider;

        private Provider<CatalogDatabase> catalogDatabaseProvider;

        private Provider<PersistentDataService> appPreferencesProvider;

        /**
         * Not cached by this component; it and contentStorage() both go through
         * ApplicationServiceFactory with the same Application.
         */
        private Provider<app.content.storage.StorageManager> contentStorageProvider;

        private Provider<ConfigSource> runtimeSettingsProvider;

        private Provider<CatalogDownloadableIssueService> catalogDownloadableIssueServiceProvider;

        private Provider<PurpleDeviceIdManager> purpleDeviceIdManagerProvider;

        private Provider<DownloadableIssueService> downloadableIssueServiceProvider;

        private Provider<DeviceIdManager> deviceIdManagerProvider;

        private Provider<DefaultIssueContentUrlBuilder> defaultIssueContentUrlBuilderProvider;

        private Provider<PurpleManagerRequestUrlBuilder> purpleManagerRequestUrlBuilderProvider;

        private Provider<IssueContentUrlBuilder> issueContentUrlBuilderProvider;

        /**
         * Not cached here; its only consumer is the cached connectivity service, which asks it
         * once when that service is first built.
         */
        private Provider<ConnectivityManager> connectivityManagerProvider;

        private Provider<PackageBundleUrlResolver> catalogBundleUrlResolverProvider;

        private Provider<ConnectivityService> connectivityServiceProvider;

        private Provider<PackageBundleMapper> packageBundleMapperProvider;

        private Provider<Interceptor> requestUrlInterceptorProvider;

        private Provider<PurpleIssueContentManager> purpleIssueContentManagerProvider;

        private Provider<Interceptor> applicationInterceptorProvider;

        private Provider<IssueContentManager> issueContentManagerProvider;

        private Provider<KioskConfigurationManager> kioskConfigProvider;

        private Provider<BillingService> billingServiceProvider;

        /**
         * DelegateFactory placeholder, bound to the cached client only after the interceptor set
         * exists; everything wired before that binding holds this placeholder rather than the real
         * client provider.
         */
        private Provider<OkHttpClient> okHttpClientProvider;

        private Provider<CatalogPurchasesManager> catalogPurchasesManagerProvider;

        private Provider<HttpUrl> apiBaseUrlProvider;

        private Provider<KioskPurchasesManager> kioskPurchasesManagerProvider;

        /**
         * Self reference handed to child builders so child components can read this component's
         * provider fields.
         */
        private final AppComponentImpl appComponentImpl = this;

        /**
         * The raw FirebaseService, kept so the MainActivity injector can pass the object itself
         * rather than a provider.
         */
        private final FirebaseService dependencies;

        /**
         * Kept so contentStorage() can build a storage manager without going through
         * contentStorageProvider.
         */
        private final Application application;

        private AppComponentImpl(PurplePurchaseModule purplePurchaseModule, app.issuecontent.IssueContentUrlBuilderFactory issueContentUrlModule,
                CatalogModule catalogModule, AppModule appModule, Application applicationParam,
                FirebaseService dependenciesParam) {
            // Stored before the provider graph is wired; the graph itself uses the constructor
            // parameters, and these fields are read only later by contentStorage() and the
            // MainActivity injector.
            this.dependencies = dependenciesParam;
            this.application = applicationParam;
            // initialize must run before initialize2: the second half reads providers such as
            // kioskContextProvider and presenterManagerProvider that the first half assigns, and
            // reversing the calls would hand null providers to those factories.
            initialize(purplePurchaseModule, issueContentUrlModule, catalogModule, appModule, applicationParam,
                    dependenciesParam);
            initialize2(purplePurchaseModule, issueContentUrlModule, catalogModule, appModule, applicationParam,
                    dependenciesParam);
        }

        /**
         * Unscoped. Each call builds a app.content.storage.StorageManager from the Application, so callers must not
         * count on getting the same instance twice.
         */
        private app.content.storage.StorageManager contentStorage() {
            // Calls the factory's static method with the stored Application directly, with no
            // provider lookup; several settings preferences and the settings fragment get their
            // storage manager this way.
            return ApplicationServiceFactory.newInstance(this.application);
        }

        /**
         * Wires the first half of the graph in dependency order: a field must be assigned before
         * any later factory lists it, except the four DelegateFactory placeholders (HTTP client,
         * tracking manager, resource store, catalog repository), which are handed out first and
         * bound further down. No get() is called here, so no service object is built during
         * wiring.
         */
        private void initialize(PurplePurchaseModule purplePurchaseModule, app.issuecontent.IssueContentUrlBuilderFactory issueContentUrlModule,
                CatalogModule catalogModule, AppModule appModule, Application applicationParam,
                FirebaseService dependenciesParam) {
            // Built from its own new AppScopeFactory; coroutineScopeProvider uses a separate one,
            // and each is cached by its own DoubleCheck.
            this.coroutineDispatchersProvider = DoubleCheck.provider(
                    AppDependencyFactory.create(new AppScopeFactory()));
            // Depends only on the dispatchers, so it can be cached this early; PurpleApplication,
            // the splash fragment and the status error dialog all resolve this one instance.
            this.appInitializationManagerProvider = DoubleCheck.provider(
                    AppInitializationManagerFactory.create(this.coroutineDispatchersProvider));
            this.applicationProvider = InstanceFactory.create(applicationParam);
            // The storage manager is cached and comes before the runtime config, which needs it
            // along with the metadata manager.
            this.storageManagerProvider = DoubleCheck.provider(StorageManagerFactory.create(this.applicationProvider));
            // The JSON converter implementation is cached here; metadataManagerProvider and
            // metadataManager() both expose this single instance through the MetadataManager type.
            this.metadataManagerImplProvider = DoubleCheck.provider(DefaultJsonConverter_Factory.create());
            // Not cached itself, but its input is cached, so every MetadataManager handed out is
            // built over the same converter implementation.
            this.metadataManagerProvider = JsonConverterFactory.create(this.metadataManagerImplProvider);
            // Runtime config needs the Application, the storage manager and the metadata manager,
            // so all three are assigned above; many later factories depend on this cached config.
            this.runtimeConfigProvider = DoubleCheck.provider(RuntimeConfigFactory.create(this.applicationProvider,
                    this.storageManagerProvider, this.metadataManagerProvider));
            this.androidResourcesProvider = DoubleCheck.provider(AppBuildInfoFactory.create(this.applicationProvider));
            // Resources, context and shared preferences form an uncached chain from the
            // Application; each get() walks the chain again, but the cached app preferences below
            // asks for them only once.
            this.resourcesProvider = ResourcesFactory.create(this.applicationProvider);
            this.contextProvider = ContextFactory.create(this.applicationProvider);
            this.sharedPreferencesProvider = SharedPreferencesFactory.create(this.contextProvider);
            // App preferences, cached, built from resources and shared preferences; passed to more
            // than a dozen managers, so they all share one store.
            this.appPreferencesProvider = DoubleCheck.provider(ResourceSettingsFactory.create(this.resourcesProvider,
                    this.sharedPreferencesProvider));
            // Runtime settings are exposed through ConfigSource without caching, over the cached
            // runtime config.
            this.runtimeSettingsProvider = ConfigManagerFactory.create(this.runtimeConfigProvider);
            // The device-ID manager needs the app preferences and metadata manager;
            // deviceIdManagerProvider then exposes it as DeviceIdManager without extra caching.
            this.purpleDeviceIdManagerProvider = DoubleCheck.provider(PurpleDeviceIdManagerFactory.create(
                    this.applicationProvider, this.appPreferencesProvider, this.metadataManagerProvider));
            this.deviceIdManagerProvider = DeviceIdFactory.create(this.purpleDeviceIdManagerProvider);
            // The request URL builder combines the Application, the runtime config and the device
            // ID; it later feeds the first interceptor and the entitlement manager.
            this.purpleManagerRequestUrlBuilderProvider = DoubleCheck.provider(
                    SettingsProviderFactory.create(this.applicationProvider, this.runtimeConfigProvider,
                            this.deviceIdManagerProvider));
            this.connectivityManagerProvider = ConnectivityManagerFactory.create(this.contextProvider);
            // Connectivity service, cached, from the uncached ConnectivityManager and the
            // Application.
            this.connectivityServiceProvider = DoubleCheck.provider(ConnectivityCheckerFactory.create(
                    this.connectivityManagerProvider, this.applicationProvider));
            // First of the four interceptors, built from the request URL builder.
            this.requestUrlInterceptorProvider = DoubleCheck.provider(
                    NetworkClientFactory.create(this.purpleManagerRequestUrlBuilderProvider));
            this.applicationInterceptorProvider = DoubleCheck.provider(
                    ApplicationInterceptorFactory.create(this.applicationProvider));
            // Kiosk configuration, cached, built from the Application and runtime settings; many
            // later factories take it.
            this.kioskConfigProvider = DoubleCheck.provider(KioskConfigFactory.create(this.applicationProvider,
                    this.runtimeSettingsProvider));
            // The client needs the interceptor set; the entitlement interceptor in that set needs
            // the entitlement manager, which needs the entitlement Retrofit, which needs this
            // client. Handing out the placeholder first breaks that loop, and the setDelegate call
            // below closes it.
            this.okHttpClientProvider = new DelegateFactory<>();
            // API base URL derived from the runtime config and cached; both Retrofit providers use
            // it.
            this.apiBaseUrlProvider = DoubleCheck.provider(HttpClientFactory.create(this.runtimeConfigProvider));
            // Receives the HTTP client placeholder, which is still unbound at this point; that
            // works only because nothing calls get() during wiring.
            this.entitlementRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(
                    this.okHttpClientProvider, this.apiBaseUrlProvider));
            this.entitlementApiProvider = DoubleCheck.provider(
                    EntitlementApiFactory.create(this.entitlementRetrofitProvider));
            // Placeholder for the tracker. The tracker needs the push manager, whose Retrofit
            // leads back through the HTTP client, interceptor set and entitlement manager, and the
            // entitlement manager needs the tracker; it is bound once push and consent providers
            // exist.
            this.trackingManagerProvider = new DelegateFactory<>();
            this.purpleUserManagerProvider = DoubleCheck.provider(
                    PurpleUserManagerFactory.create(this.appPreferencesProvider));
            this.userManagerProvider = UserEntitlementFactory.create(this.purpleUserManagerProvider);
            // Placeholder for the resource store. The action-URL mapper needs it, while its real
            // value (the app resources manager) needs the HTTP client, whose chain reaches the
            // entitlement manager and from there the action-URL manager built on that mapper.
            this.resourceStoreProvider = new DelegateFactory<>();
            // Error reporter cached from the runtime config; the action-URL mapper, tracker,
            // feedback helper and app menu manager all share it.
            this.errorReporterProvider = DoubleCheck.provider(TrackingServiceFactory.create(this.runtimeConfigProvider));
            this.actionUrlMapperProvider = DoubleCheck.provider(ActionUrlMapperFactory.create(this.resourceStoreProvider,
                    this.errorReporterProvider, this.coroutineDispatchersProvider));
            // Application coroutine scope, cached, built from its own AppScopeFactory; used by the
            // action-URL manager, the tracker, the account service, the catalog repository and
            // some JavaScript interfaces.
            this.coroutineScopeProvider = DoubleCheck.provider(CoroutineScopeFactory.create(new AppScopeFactory()));
            this.actionUrlManagerProvider = DoubleCheck.provider(ActionUrlManagerFactory.create(this.applicationProvider,
                    this.actionUrlMapperProvider, this.coroutineScopeProvider));
            // Takes nine inputs, including the unbound tracking placeholder and the entitlement
            // Retrofit that holds the unbound client placeholder; it is the hub the cycles run
            // through.
            this.purpleEntitlementManagerProvider = DoubleCheck.provider(PurpleEntitlementManagerFactory.create(
                    this.kioskConfigProvider, this.appPreferencesProvider, this.entitlementRetrofitProvider,
                    this.entitlementApiProvider, this.trackingManagerProvider, this.userManagerProvider,
                    this.metadataManagerProvider, this.purpleManagerRequestUrlBuilderProvider,
                    this.actionUrlManagerProvider));
            this.entitlementManagerProvider = DoubleCheck.provider(
                    EntitlementManagerFactory.create(this.purpleEntitlementManagerProvider));
            // The entitlement interceptor goes through the EntitlementManager interface provider,
            // which is cached, so every client request reaches the same entitlement manager.
            this.entitlementInterceptorProvider = DoubleCheck.provider(
                    EntitlementInterceptorFactory.create(this.entitlementManagerProvider));
            // Fourth interceptor, cached, built from the Application alone.
            this.catalogInterceptorProvider = DoubleCheck.provider(
                    CacheFactory.create(this.applicationProvider));
            // Gathers the four cached interceptors; the builder's two arguments are the expected
            // counts of single-value providers (4) and collection providers (0). The set provider
            // itself is not cached, so each get() calls all four providers again and receives
            // their cached interceptors.
            this.setOfInterceptorProvider = SetFactory.<Interceptor>builder(4, 0)
                    .addProvider(this.requestUrlInterceptorProvider)
                    .addProvider(this.applicationInterceptorProvider)
                    .addProvider(this.entitlementInterceptorProvider)
                    .addProvider(this.catalogInterceptorProvider)
                    .build();
            // The logging interceptor is kept out of the set and handed to the client factory as
            // its own argument.
            this.httpLoggingInterceptorProvider = DoubleCheck.provider(
                    HttpLoggingInterceptorFactory.create(this.runtimeConfigProvider));
            // Binds the HTTP client placeholder to a cached client. From here on the entitlement
            // Retrofit, the manager Retrofit, the app resources manager and the catalog repository
            // all reach this single client through the same placeholder.
            DelegateFactory.setDelegate(this.okHttpClientProvider, DoubleCheck.provider(OkHttpClientFactory.create(
                    this.runtimeConfigProvider, this.setOfInterceptorProvider, this.httpLoggingInterceptorProvider)));
            // The app resources manager takes eight inputs, including the HTTP client placeholder,
            // which is already bound by the call above.
            this.purpleAppResourcesManagerProvider = DoubleCheck.provider(PurpleAppResourcesManagerFactory.create(
                    this.applicationProvider, this.androidResourcesProvider, this.appPreferencesProvider,
                    this.runtimeSettingsProvider, this.purpleManagerRequestUrlBuilderProvider,
                    this.connectivityServiceProvider, this.okHttpClientProvider, this.coroutineDispatchersProvider));
            // Binds the resource store placeholder; the action-URL mapper, tracker, feedback
            // helper, app menu manager, web view context and several fragments all reach the
            // cached resources manager through it.
            DelegateFactory.setDelegate(this.resourceStoreProvider,
                    DoubleCheck.provider(AppResourcesManagerFactory.create(this.purpleAppResourcesManagerProvider)));
            // Exposes the builder-supplied FirebaseService to the push manager factory as a provider.
            // MainActivity instead receives the raw field at line 1266.
            this.firebaseServiceProvider = InstanceFactory.create(dependenciesParam);
            // Second Retrofit, cached on its own over the same client and base URL; it serves the
            // push API and the app status API.
            this.managerRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(this.okHttpClientProvider,
                    this.apiBaseUrlProvider));
            this.pushApiProvider = DoubleCheck.provider(PushServiceFactory.create(this.managerRetrofitProvider));
            // Push manager takes seven inputs, including the FirebaseService provider and the push
            // API; pushManagerProvider then exposes it as PushManager, also cached.
            this.purplePushManagerProvider = DoubleCheck.provider(PurplePushManagerFactory.create(
                    this.applicationProvider, this.firebaseServiceProvider, this.runtimeConfigProvider,
                    this.pushApiProvider, this.appPreferencesProvider, this.metadataManagerProvider,
                    this.coroutineDispatchersProvider));
            this.pushManagerProvider = DoubleCheck.provider(PushManagerFactory.create(this.purplePushManagerProvider));
            // Unscoped. Each get() builds a StorageConfig from the single SettingsManager.
            // settingsStore() at line 958 does the same outside the provider graph.
            this.settingsStoreProvider = AppConfigFactory.create(this.storageManagerProvider);
            // Dynamic config manager built on the app resources manager; dynamicConfigProvider
            // exposes it as KeyValueLookup for the consent factory and onboarding.
            this.purpleDynamicConfigManagerProvider = DoubleCheck.provider(PurpleDynamicConfigManagerFactory.create(
                    this.applicationProvider, this.purpleAppResourcesManagerProvider,
                    this.coroutineDispatchersProvider));
            this.dynamicConfigProvider = DoubleCheck.provider(
                    DynamicConfigFactory.create(this.purpleDynamicConfigManagerProvider));
            // Consent factory, cached, reading the uncached settings store and the dynamic config;
            // MainActivity and the settings fragment receive this factory, while most other
            // consumers get the platform below.
            this.consentManagementPlatformFactoryProvider = DoubleCheck.provider(
                    ConsentManagementPlatformFactory_Factory.create(this.applicationProvider,
                            this.settingsStoreProvider, this.dynamicConfigProvider));
            // The consent platform is built from the cached factory and cached itself, so all
            // consumers share one platform.
            this.consentManagementPlatformProvider = DoubleCheck.provider(
                    ConsentManagementPlatformFactory2.create(this.consentManagementPlatformFactoryProvider));
            // Binds the tracking placeholder to a cached tracker with ten inputs. Every consumer
            // handed the placeholder earlier, including the entitlement manager and the purchase
            // managers, now reaches this one tracker.
            DelegateFactory.setDelegate(this.trackingManagerProvider, DoubleCheck.provider(
                    TrackerFactory.create(this.applicationProvider, this.resourceStoreProvider,
                            this.runtimeConfigProvider, this.actionUrlManagerProvider, this.deviceIdManagerProvider,
                            this.pushManagerProvider, this.errorReporterProvider,
                            this.consentManagementPlatformProvider, this.coroutineDispatchersProvider,
                            this.coroutineScopeProvider)));
            // The lifecycle service needs the tracker; appLifecycleServiceProvider exposes it
            // through its interface type without extra caching.
            this.defaultAppLifecycleServiceProvider = DoubleCheck.provider(DefaultAppLifecycleServiceFactory.create(
                    this.applicationProvider, this.trackingManagerProvider));
            this.appLifecycleServiceProvider = AppLifecycleFactory.create(
                    this.defaultAppLifecycleServiceProvider);
            // The app status API and manager sit on the manager Retrofit; the status manager also
            // reads connectivity and app preferences.
            this.appStatusApiProvider = DoubleCheck.provider(ApiServiceFactory.create(this.managerRetrofitProvider));
            this.appStatusManagerProvider = DoubleCheck.provider(AppStatusManagerFactory.create(this.applicationProvider,
                    this.runtimeConfigProvider, this.connectivityServiceProvider, this.appPreferencesProvider,
                    this.appStatusApiProvider));
            // Receives the CatalogModule created by the builder; the same module object is passed
            // to every catalog factory in this method.
            this.catalogUrlProvider = CatalogHttpClientFactory.create(catalogModule, this.kioskConfigProvider);
            // Placeholder for the GraphQL catalog repository. The repository needs the catalog
            // queries and the issue content manager, and both reach back to it (through
            // subscription codes, the account service and the downloadable issue service), so
            // those consumers get this placeholder.
            this.graphQLCatalogRepositoryProvider = new DelegateFactory<>();
            this.catalogSubscriptionCodesManagerProvider = DoubleCheck.provider(
                    CatalogSubscriptionCodesManagerFactory.create(this.graphQLCatalogRepositoryProvider,
                            this.appPreferencesProvider, this.trackingManagerProvider));
            // Subscription codes go through the purchase module that the builder created, over the
            // catalog-backed implementation.
            this.subscriptionCodesManagerProvider = DoubleCheck.provider(SubscriptionCodesManagerFactory.create(
                    purplePurchaseModule, this.catalogSubscriptionCodesManagerProvider));
            this.accountStoreProvider = DoubleCheck.provider(AccountStoreFactory.create(this.appPreferencesProvider));
            // Account service implementation, cached; it holds the repository placeholder and the
            // entitlement manager, and accountServiceProvider exposes it through the
            // AccountService type.
            this.accountServiceImplProvider = DoubleCheck.provider(AccountServiceImplFactory.create(
                    this.accountStoreProvider, this.graphQLCatalogRepositoryProvider, this.entitlementManagerProvider,
                    this.coroutineScopeProvider));
            this.accountServiceProvider = DoubleCheck.provider(
                    AccountServiceFactory.create(this.accountServiceImplProvider));
            // Catalog queries take seven inputs, including subscription codes and the account
            // service, both of which lead back to the still-unbound repository placeholder.
            this.catalogQueriesProvider = DoubleCheck.provider(CatalogGraphQlApiFactory.create(catalogModule,
                    this.applicationProvider, this.kioskConfigProvider, this.deviceIdManagerProvider,
                    this.entitlementManagerProvider, this.subscriptionCodesManagerProvider,
                    this.accountServiceProvider));
            this.catalogDatabaseProvider = DoubleCheck.provider(CatalogDatabaseFactory.create(catalogModule,
                    this.applicationProvider));
            // Unscoped. Each get() builds a app.content.storage.StorageManager from the Application, the same way
            // contentStorage() at line 645 does.
            this.contentStorageProvider = ApplicationServiceFactory.create(this.applicationProvider);
            // The catalog-backed downloadable issue service uses the repository placeholder; the
            // CatalogModule then exposes it as DownloadableIssueService, also cached.
            this.catalogDownloadableIssueServiceProvider = DoubleCheck.provider(
                    CatalogDownloadableIssueServiceFactory.create(this.graphQLCatalogRepositoryProvider,
                            this.coroutineDispatchersProvider));
            this.downloadableIssueServiceProvider = DoubleCheck.provider(DownloadableIssueServiceFactory.create(
                    catalogModule, this.catalogDownloadableIssueServiceProvider));
            // The issue content URL builder module comes from the builder; the default builder
            // combines subscription codes, the request URL builder, entitlements and the account
            // service.
            this.defaultIssueContentUrlBuilderProvider = DoubleCheck.provider(
                    DefaultIssueContentUrlBuilderFactory.create(issueContentUrlModule,
                            this.subscriptionCodesManagerProvider, this.purpleManagerRequestUrlBuilderProvider,
                            this.entitlementManagerProvider, this.accountServiceProvider));
            this.issueContentUrlBuilderProvider = DoubleCheck.provider(IssueContentUrlBuilderFactory.create(
                    issueContentUrlModule, this.defaultIssueContentUrlBuilderProvider));
            // The bundle URL resolver needs the repository placeholder, the kiosk config and the
            // issue content URL builder; the package bundle mapper is then built from it through
            // the CatalogModule.
            this.catalogBundleUrlResolverProvider = DoubleCheck.provider(CatalogSourceFactory.create(
                    this.graphQLCatalogRepositoryProvider, this.kioskConfigProvider,
                    this.issueContentUrlBuilderProvider));
            this.packageBundleMapperProvider = DoubleCheck.provider(CatalogStoreFactory.create(catalogModule,
                    this.catalogBundleUrlResolverProvider));
            // The issue content manager takes nine inputs, including two uncached providers
            // (content storage and settings store) that it can ask again on each get().
            this.purpleIssueContentManagerProvider = DoubleCheck.provider(PurpleIssueContentManagerFactory.create(
                    this.contentStorageProvider, this.entitlementManagerProvider, this.kioskConfigProvider,
                    this.settingsStoreProvider, this.trackingManagerProvider, this.downloadableIssueServiceProvider,
                    this.connectivityServiceProvider, this.packageBundleMapperProvider,
                    this.coroutineDispatchersProvider));
            // Not cached; issueContentManager() reaches the same cached PurpleIssueContentManager
            // without this provider.
            this.issueContentManagerProvider = IssueContentManagerFactory.create(
                    this.purpleIssueContentManagerProvider);
            // Binds the repository placeholder to a cached repository with nine inputs. After
            // this, subscription codes, accounts, downloadable issues, bundle URLs, purchases and
            // the kiosk manager all reach one repository.
            DelegateFactory.setDelegate(this.graphQLCatalogRepositoryProvider, DoubleCheck.provider(
                    GraphQLCatalogRepositoryFactory.create(catalogModule, this.applicationProvider,
                            this.catalogUrlProvider, this.catalogQueriesProvider, this.okHttpClientProvider,
                            this.catalogDatabaseProvider, this.entitlementManagerProvider,
                            this.issueContentManagerProvider, this.coroutineScopeProvider)));
            // Billing service, cached, from the purchase module, Application and connectivity;
            // only the catalog purchase manager uses it.
            this.billingServiceProvider = DoubleCheck.provider(BillingServiceFactory.create(purplePurchaseModule,
                    this.applicationProvider, this.connectivityServiceProvider));
            // Catalog purchase manager with eight inputs; the purchase module exposes it as
            // KioskPurchasesManager, also cached.
            this.catalogPurchasesManagerProvider = DoubleCheck.provider(CatalogPurchasesManagerFactory.create(
                    purplePurchaseModule, this.applicationProvider, this.kioskConfigProvider,
                    this.graphQLCatalogRepositoryProvider, this.billingServiceProvider, this.appPreferencesProvider,
                    this.entitlementManagerProvider, this.trackingManagerProvider));
            this.kioskPurchasesManagerProvider = DoubleCheck.provider(KioskPurchasesManagerFactory.create(
                    purplePurchaseModule, this.catalogPurchasesManagerProvider));
            this.bookmarkSharedPreferencesProvider = DoubleCheck.provider(
                    BookmarkPreferencesFactory.create(this.applicationProvider));
            this.bookmarkStoreProvider = DoubleCheck.provider(
                    BookmarkStoreFactory.create(this.bookmarkSharedPreferencesProvider));
            // Default kiosk manager takes thirteen inputs from across the graph, so it is wired
            // only after purchases, bookmarks and the repository placeholder are all assigned.
            this.defaultKioskManagerProvider = DoubleCheck.provider(DefaultKioskManagerFactory.create(
                    this.accountServiceProvider, this.kioskPurchasesManagerProvider,
                    this.subscriptionCodesManagerProvider, this.graphQLCatalogRepositoryProvider,
                    this.appLifecycleServiceProvider, this.applicationProvider, this.issueContentManagerProvider,
                    this.entitlementManagerProvider, this.bookmarkStoreProvider,
                    this.downloadableIssueServiceProvider, this.trackingManagerProvider,
                    this.coroutineDispatchersProvider, this.appPreferencesProvider));
            // Not cached; it exposes the cached DefaultKioskManager as KioskManager.
            this.kioskManagerProvider = KioskManagerFactory.create(this.defaultKioskManagerProvider);
            this.bookmarkDatabaseProvider = DoubleCheck.provider(BookmarkDatabaseFactory.create(this.applicationProvider));
            // Bookmark manager built on the bookmark database and tracker, separate from the
            // preferences-based bookmark store above; both are cached.
            this.purpleBookmarkManagerProvider = DoubleCheck.provider(PurpleBookmarkManagerFactory.create(
                    this.applicationProvider, this.bookmarkDatabaseProvider, this.trackingManagerProvider,
                    this.coroutineDispatchersProvider));
            this.bookmarkManagerProvider = DoubleCheck.provider(
                    BookmarkManagerFactory.create(this.purpleBookmarkManagerProvider));
            // Issue cleanup manager takes nine inputs, including the uncached settings store and
            // kiosk manager providers.
            this.purpleIssueCleanupManagerProvider = DoubleCheck.provider(PurpleIssueCleanupManagerFactory.create(
                    this.applicationProvider, this.issueContentManagerProvider, this.kioskConfigProvider,
                    this.settingsStoreProvider, this.bookmarkManagerProvider, this.kioskManagerProvider,
                    this.downloadableIssueServiceProvider, this.coroutineDispatchersProvider,
                    this.appLifecycleServiceProvider));
            this.issueCleanupManagerProvider = IssueCleanupFactory.create(
                    this.purpleIssueCleanupManagerProvider);
            // Catalog synchronizer with ten inputs; must follow the cleanup manager and bookmark
            // manager it takes. The CatalogModule then exposes it as CatalogSync.
            this.graphQLCatalogSynchronizerProvider = DoubleCheck.provider(GraphQLCatalogSynchronizerFactory.create(
                    catalogModule, this.applicationProvider, this.graphQLCatalogRepositoryProvider,
                    this.kioskPurchasesManagerProvider, this.kioskManagerProvider, this.issueContentManagerProvider,
                    this.issueCleanupManagerProvider, this.catalogDatabaseProvider, this.appPreferencesProvider,
                    this.bookmarkManagerProvider));
            this.catalogSynchronizerProvider = DoubleCheck.provider(CatalogSyncFactory.create(catalogModule,
                    this.graphQLCatalogSynchronizerProvider));
            // Assisted-injection factory for the sync worker; it holds only the CatalogSync
            // provider, and the remaining worker arguments are supplied when the worker is
            // created.
            this.catalogSynchronizationWorkerProvider = CatalogSynchronizationWorker_Factory.create(
                    this.catalogSynchronizerProvider);
            // Turns the assisted factory into a provider of its factory interface so it can be
            // placed in the worker map.
            this.catalogSynchronizationWorkerFactoryProvider = CatalogSynchronizationWorker_Factory_Impl
                    .createFactoryProvider(this.catalogSynchronizationWorkerProvider);
            // Worker factories keyed by worker class, handed to the WorkManager factory.
            this.workerFactoriesProvider = dagger.internal.MapProviderFactory.builder(1)
                    .put(CatalogSynchronizationWorker.class, this.catalogSynchronizationWorkerFactoryProvider).build();
            // Not cached; the worker factory is built over the one-entry map and passed into the
            // kiosk context.
            this.daggerWorkerFactoryProvider = DaggerWorkerFactory_Factory.create(this.workerFactoriesProvider);
            // Subscription manager, cached, from the Application, app preferences and device ID.
            this.subscriptionManagerProvider = DoubleCheck.provider(SubscriptionFactory.create(this.applicationProvider,
                    this.appPreferencesProvider, this.deviceIdManagerProvider));
            this.activityTrackerProvider = DoubleCheck.provider(PurpleActivityTrackerFactory.create(this.applicationProvider));
            // Kiosk context takes eleven inputs, including the worker factory, cleanup manager and
            // activity tracker, so it is wired near the end; kioskContextProvider exposes it
            // through its interface type, also cached.
            this.purpleKioskContextProvider = DoubleCheck.provider(PurpleKioskContextFactory.create(
                    this.applicationProvider, this.deviceIdManagerProvider, this.coroutineDispatchersProvider,
                    this.daggerWorkerFactoryProvider, this.subscriptionManagerProvider, this.kioskManagerProvider,
                    this.entitlementManagerProvider, this.kioskConfigProvider, this.issueContentManagerProvider,
                    this.activityTrackerProvider, this.issueCleanupManagerProvider));
            this.kioskContextProvider = DoubleCheck.provider(KioskContextFactory.create(this.purpleKioskContextProvider));
            // Presenter manager, cached, from the Application and runtime config; presenter
            // components look up their content presenter through it.
            this.presenterManagerProvider = DoubleCheck.provider(PresenterRegistryFactory.create(
                    this.applicationProvider, this.runtimeConfigProvider));
            // Kiosk action-URL handler with five inputs; cached, and resolved eagerly when
            // PurpleApplication is injected.
            this.purpleKioskActionUrlHandlerProvider = DoubleCheck.provider(PurpleKioskActionUrlHandlerFactory.create(
                    this.kioskConfigProvider, this.activityTrackerProvider, this.actionUrlManagerProvider,
                    this.kioskPurchasesManagerProvider, this.coroutineDispatchersProvider));
        }

        /**
         * Second half of the wiring. Every first-half provider it reads is already assigned; like
         * initialize it sets no placeholders and calls no get().
         */
        private void initialize2(PurplePurchaseModule purplePurchaseModule, app.issuecontent.IssueContentUrlBuilderFactory issueContentUrlModule,
                CatalogModule catalogModule, AppModule appModule, Application applicationParam,
                FirebaseService dependenciesParam) {
            this.purplePushListenerProvider = DoubleCheck.provider(
                    PurplePushListenerFactory.create(this.applicationProvider));
            // The rating manager reads the app preferences, runtime config and lifecycle service;
            // PurpleApplication and MainActivity both get this one cached instance.
            this.ratingManagerProvider = DoubleCheck.provider(RatingManagerFactory.create(this.appPreferencesProvider,
                    this.runtimeConfigProvider, this.appLifecycleServiceProvider));
            // The plugin manager takes seven inputs, including consent, device ID and the
            // lifecycle service; presenter contexts and content loader fragments share it.
            this.pluginManagerProvider = DoubleCheck.provider(PurplePluginManagerFactory.create(this.applicationProvider,
                    this.consentManagementPlatformProvider, this.deviceIdManagerProvider,
                    this.runtimeSettingsProvider, this.appLifecycleServiceProvider,
                    this.coroutineDispatchersProvider, this.coroutineScopeProvider));
            this.androidInstallReferrerServiceProvider = DoubleCheck.provider(
                    AndroidInstallReferrerServiceFactory.create(this.applicationProvider));
            // The install referrer service is cached, built from the cached Android-specific
            // implementation above it.
            this.installReferrerServiceProvider = DoubleCheck.provider(
                    InstallReferrerFactory.create(this.androidInstallReferrerServiceProvider));
            // Web view lifecycle manager, cached, from the Application, the lifecycle service and
            // the dispatchers.
            this.webViewLifecycleManagerProvider = DoubleCheck.provider(WebViewLifecycleManagerFactory.create(
                    this.applicationProvider, this.appLifecycleServiceProvider, this.coroutineDispatchersProvider));
            // The status checker combines the status manager and app resources manager;
            // MainActivity and the splash fragment share it.
            this.appStatusCheckerProvider = DoubleCheck.provider(AppStatusCheckerFactory.create(
                    this.appStatusManagerProvider, this.purpleAppResourcesManagerProvider));
            this.appSharingServiceProvider = DoubleCheck.provider(ResourceProviderFactory.create(this.applicationProvider,
                    this.runtimeConfigProvider));
            // Reads kioskContextProvider and presenterManagerProvider, which are assigned only
            // near the end of initialize.
            this.feedbackEmailHelperProvider = DoubleCheck.provider(FeedbackEmailHelperFactory.create(
                    this.applicationProvider, this.resourceStoreProvider, this.deviceIdManagerProvider,
                    this.kioskContextProvider, this.presenterManagerProvider, this.trackingManagerProvider,
                    this.errorReporterProvider));
            this.onboardingManagerProvider = DoubleCheck.provider(OnboardingManagerFactory.create(
                    this.runtimeSettingsProvider, this.dynamicConfigProvider, this.appPreferencesProvider));
            // Serializer built with no inputs and cached; its only consumer is the app menu
            // manager.
            this.serializerProvider = DoubleCheck.provider(SerializerFactory.create());
            // App menu manager takes seven inputs, including the serializer and the
            // RolesStore-typed user provider; appMenuManagerProvider exposes it through its
            // interface type, also cached.
            this.purpleAppMenuManagerProvider = DoubleCheck.provider(PurpleAppMenuManagerFactory.create(
                    this.applicationProvider, this.resourceStoreProvider, this.actionUrlManagerProvider,
                    this.userManagerProvider, this.serializerProvider, this.errorReporterProvider,
                    this.coroutineDispatchersProvider));
            this.appMenuManagerProvider = DoubleCheck.provider(
                    AppMenuManagerFactory.create(this.purpleAppMenuManagerProvider));
            // Storytelling fragment factory, cached, built with no inputs; the multi-issue
            // fragment, the content loader fragment and the issue pager fragment all share it.
            this.storytellingFragmentFactoryProvider = DoubleCheck.provider(StorytellingPresenterFactory.create());
            // The share manager reads runtime settings and the kiosk manager; the issue pager
            // fragment and the share dialog both use it.
            this.shareManagerProvider = DoubleCheck.provider(ShareManagerFactory.create(this.runtimeSettingsProvider,
                    this.kioskManagerProvider));
        }

        private FcmIntentService injectFcmIntentService(FcmIntentService fcmIntentService) {
            // Resolves with get() at injection time, so the service holds the cached push manager
            // itself, not a provider.
            PushService_MembersInjector.injectPurplePushManager(fcmIntentService, this.purplePushManagerProvider.get());

            return fcmIntentService;
        }

        /**
         * Mixes two styles: members passed the provider itself defer building that object until
         * the application first asks for it, while members given get() results are constructed
         * during this call.
         */
        private PurpleApplication injectPurpleApplication(PurpleApplication purpleApplication) {
            // Resolved eagerly; this is the first get() on the initialization manager unless the
            // splash fragment or status dialog asked for it earlier.
            PurpleApplicationMembersInjector.injectInitializationManager(purpleApplication,
                    this.appInitializationManagerProvider.get());
            // The next members receive providers, so their objects (config, lifecycle, resources,
            // status, device ID, kiosk context, metadata, presenter manager, push, tracker) are
            // not built by this method.
            PurpleApplicationMembersInjector.injectConfigProvider(purpleApplication, this.runtimeConfigProvider);
            PurpleApplicationMembersInjector.injectAppLifecycleService(purpleApplication,
                    this.appLifecycleServiceProvider);
            PurpleApplicationMembersInjector.injectResourcesManager(purpleApplication,
                    this.purpleAppResourcesManagerProvider);
            PurpleApplicationMembersInjector.injectAppStatusManager(purpleApplication, this.appStatusManagerProvider);
            PurpleApplicationMembersInjector.injectDeviceIdManager(purpleApplication, this.deviceIdManagerProvider);
            PurpleApplicationMembersInjector.injectKioskContext(purpleApplication, this.kioskContextProvider);
            PurpleApplicationMembersInjector.injectMetadataManager(purpleApplication, this.metadataManagerProvider);
            PurpleApplicationMembersInjector.injectPresenterManager(purpleApplication,
                    this.presenterManagerProvider);
            PurpleApplicationMembersInjector.injectPushManager(purpleApplication, this.pushManagerProvider);
            PurpleApplicationMembersInjector.injectTracker(purpleApplication, this.trackingManagerProvider);
            // From here every member is resolved with get(), so building the application's
            // injection builds these services and everything they depend on.
            PurpleApplicationMembersInjector.injectKioskUrlHandler(purpleApplication,
                    this.purpleKioskActionUrlHandlerProvider.get());
            PurpleApplicationMembersInjector.injectPushListener(purpleApplication,
                    this.purplePushListenerProvider.get());
            PurpleApplicationMembersInjector.injectRatingManager(purpleApplication, this.ratingManagerProvider.get());
            PurpleApplicationMembersInjector.injectDynamicConfigManager(purpleApplication,
                    this.purpleDynamicConfigManagerProvider.get());
            PurpleApplicationMembersInjector.injectPluginManager(purpleApplication, this.pluginManagerProvider.get());
            PurpleApplicationMembersInjector.injectInstallReferrerService(purpleApplication,
                    this.installReferrerServiceProvider.get());
            PurpleApplicationMembersInjector.injectWebViewLifecycleManager(purpleApplication,
                    this.webViewLifecycleManagerProvider.get());

            // Returns the same object it was given, now filled; the public inject overload passes
            // it straight back.
            return purpleApplication;
        }

        private IssueDownloadController issueCleanupManager() {
            // Applies the same static adapter that issueCleanupManagerProvider wraps to the cached
            // cleanup manager, without a provider lookup; used by several settings and content
            // loader injectors.
            return IssueCleanupFactory.newInstance(this.purpleIssueCleanupManagerProvider.get());
        }

        private MetadataManager metadataManager() {
            // Built over the cached converter implementation, so every MetadataManager produced
            // here wraps the same converter.
            return JsonConverterFactory.provideJsonConverter(this.metadataManagerImplProvider.get());
        }

        /**
         * Builds a new StorageConfig over the single SettingsManager on every call.
         * PreferenceHelper and several fragments use it.
         */
        private SettingsStore settingsStore() {
            // Asks the cached storage manager once per call; callers each receive their own
            // settings store object over it.
            return AppConfigFactory.provideAppConfig(this.storageManagerProvider.get());
        }

        @Override
        public DownloadableIssueService downloadableIssueService() {
            // Returns the cached downloadable issue service; repeated calls give the same object.
            return this.downloadableIssueServiceProvider.get();
        }

        @Override
        public IssueContentManager issueContentManager() {
            // Public accessor that bypasses issueContentManagerProvider but reaches the same
            // cached PurpleIssueContentManager; fragment injectors use it as well.
            return IssueContentManagerFactory.newInstance(this.purpleIssueContentManagerProvider.get());
        }

        @Override
        public AppComponent.Builder appComponentBuilder() {
            // A new builder on each call, capturing this component as parent; each MainActivity
            // needs its own builder and gets its own activity component.
            return new ActivityComponentBuilder(this.appComponentImpl);
        }

        @Override
        public void inject(FcmIntentService fcmIntentService) {
            // Fills the push manager member on the given service; there is no return value because
            // the service is changed in place.
            injectFcmIntentService(fcmIntentService);
        }

        @Override
        public PurpleApplication inject(PurpleApplication purpleApplication) {
            // Returns the same application object, filled in place.
            return injectPurpleApplication(purpleApplication);
        }
    }

    /**
     * Per-activity component holding one MainActivity and the providers scoped to it. Each
     * ActivityComponentBuilder.build() creates a new one, so its DoubleCheck providers give one
     * instance per activity component, not one per application.
     */
    private static final class ActivityComponentImpl implements AppComponent {
        /**
         * InstanceFactory over the activity given to the builder; the three action-URL handlers
         * are built with it.
         */
        private Provider<MainActivity> mainActivityProvider;

        private Provider<PurpleAppActionUrlHandler> purpleAppActionUrlHandlerProvider;

        private Provider<NavigationActionUrlHandler> navigationActionUrlHandlerProvider;

        private Provider<EntitlementActionUrlHandler> entitlementActionUrlHandlerProvider;

        /**
         * View-model factory that takes no providers; it is wrapped into
         * mainActivityViewModelFactoryProvider for MainActivity.
         */
        private MainActivityViewModel_Factory mainActivityViewModelProvider;

        private Provider<MainActivityViewModelFactory> mainActivityViewModelFactoryProvider;

        /**
         * Not cached; each ViewModelFactory built from it asks it again, so this component keeps
         * no onboarding view model of its own.
         */
        private Provider<HtmlOnboardingFragmentViewModel> htmlOnboardingFragmentViewModelProvider;

        /**
         * Web view context cached per activity component and shared by the login, onboarding and
         * web fragments here and by the content loader and storytelling fragments in the
         * components beneath.
         */
        private Provider<PurpleWebViewContext> purpleWebViewContextProvider;

        private Provider<AppMenuFragmentViewModel> appMenuFragmentViewModelProvider;

        private EntitlementLoginViewModel_Factory entitlementLoginViewModelProvider;

        private Provider<EntitlementLoginViewModelFactory> entitlementLoginViewModelFactoryProvider;

        private Provider<DeleteContentProgressDialogViewModel> deleteContentProgressDialogViewModelProvider;

        private Provider<MoveContentProgressDialogViewModel> moveContentProgressDialogViewModelProvider;

        /**
         * Self reference passed to the presenter builder so the presenter, loader and pager
         * components can reach this component's providers.
         */
        private final ActivityComponentImpl activityComponentImpl = this;

        /**
         * Parent application component; all non-activity dependencies are read from its fields.
         */
        private final AppComponentImpl appComponentImpl;

        private ActivityComponentImpl(AppComponentImpl appComponentImpl, MainActivity mainActivity) {
            this.appComponentImpl = appComponentImpl;
            // Wiring runs in the constructor, so the providers are ready before any inject method
            // can be called.
            initialize(mainActivity);
        }

        private ViewModelFactory<DeleteContentProgressDialogViewModel> deleteContentProgressDialogViewModelFactory() {
            // A new ViewModelFactory on each call over the same uncached provider; this component
            // keeps no view model instance of its own.
            return new ViewModelFactory<>(this.deleteContentProgressDialogViewModelProvider);
        }

        private ViewModelFactory<HtmlOnboardingFragmentViewModel> htmlOnboardingFragmentViewModelFactory() {
            // Same pattern for onboarding: a fresh wrapper per call over one uncached provider.
            return new ViewModelFactory<>(this.htmlOnboardingFragmentViewModelProvider);
        }

        private ViewModelFactory<MoveContentProgressDialogViewModel> moveContentProgressDialogViewModelFactory() {
            // Same pattern for the move-content dialog.
            return new ViewModelFactory<>(this.moveContentProgressDialogViewModelProvider);
        }

        /**
         * Apart from the activity and the view-model pieces, every dependency comes from the
         * parent; the three action-URL handlers are cached here, so each activity component holds
         * its own trio tied to its MainActivity.
         */
        private void initialize(MainActivity mainActivity) {
            this.mainActivityProvider = InstanceFactory.create(mainActivity);
            // The app action-URL handler needs the feedback helper, which initialize2 of the
            // parent wires, so the parent must be fully built before this component exists.
            this.purpleAppActionUrlHandlerProvider = DoubleCheck.provider(PurpleAppActionUrlHandlerFactory.create(
                    this.mainActivityProvider, this.appComponentImpl.actionUrlManagerProvider,
                    this.appComponentImpl.runtimeSettingsProvider, this.appComponentImpl.feedbackEmailHelperProvider,
                    this.appComponentImpl.coroutineDispatchersProvider));
            // The navigation handler takes eight inputs, including the parent's uncached cleanup
            // provider.
            this.navigationActionUrlHandlerProvider = DoubleCheck.provider(NavigationActionUrlHandlerFactory.create(
                    this.mainActivityProvider, this.appComponentImpl.actionUrlManagerProvider,
                    this.appComponentImpl.runtimeSettingsProvider, this.appComponentImpl.kioskConfigProvider,
                    this.appComponentImpl.downloadableIssueServiceProvider,
                    this.appComponentImpl.trackingManagerProvider, this.appComponentImpl.issueCleanupManagerProvider,
                    this.appComponentImpl.coroutineDispatchersProvider));
            // The entitlement handler takes eight inputs, including the kiosk manager and the
            // request URL builder.
            this.entitlementActionUrlHandlerProvider = DoubleCheck.provider(EntitlementActionUrlHandlerFactory.create(
                    this.mainActivityProvider, this.appComponentImpl.actionUrlManagerProvider,
                    this.appComponentImpl.kioskConfigProvider, this.appComponentImpl.entitlementManagerProvider,
                    this.appComponentImpl.kioskManagerProvider, this.appComponentImpl.trackingManagerProvider,
                    this.appComponentImpl.purpleManagerRequestUrlBuilderProvider,
                    this.appComponentImpl.coroutineDispatchersProvider));
            this.mainActivityViewModelProvider = MainActivityViewModel_Factory.create();
            // Wraps the no-input view model factory into a provider of its factory interface;
            // MainActivity receives the result of get() on it.
            this.mainActivityViewModelFactoryProvider = MainActivityViewModelFactory_Impl.createFactoryProvider(
                    this.mainActivityViewModelProvider);
            // Onboarding view model provider built from runtime settings and the onboarding
            // manager; uncached.
            this.htmlOnboardingFragmentViewModelProvider = HtmlOnboardingFragmentViewModelFactory.create(
                    this.appComponentImpl.runtimeSettingsProvider, this.appComponentImpl.onboardingManagerProvider);
            // Takes nineteen parent providers and caches one context per activity component; the
            // fragments injected below and the content and pager fragments in child components all
            // share it.
            this.purpleWebViewContextProvider = DoubleCheck.provider(PurpleWebViewContextFactory.create(
                    this.appComponentImpl.accountServiceProvider, this.appComponentImpl.actionUrlManagerProvider,
                    this.appComponentImpl.resourceStoreProvider, this.appComponentImpl.bookmarkManagerProvider,
                    this.appComponentImpl.connectivityServiceProvider,
                    this.appComponentImpl.consentManagementPlatformProvider,
                    this.appComponentImpl.coroutineDispatchersProvider,
                    this.appComponentImpl.downloadableIssueServiceProvider,
                    this.appComponentImpl.entitlementManagerProvider,
                    this.appComponentImpl.graphQLCatalogRepositoryProvider,
                    this.appComponentImpl.issueCleanupManagerProvider, this.appComponentImpl.issueContentManagerProvider,
                    this.appComponentImpl.kioskContextProvider, this.appComponentImpl.kioskManagerProvider,
                    this.appComponentImpl.kioskPurchasesManagerProvider, this.appComponentImpl.metadataManagerProvider,
                    this.appComponentImpl.subscriptionCodesManagerProvider,
                    this.appComponentImpl.trackingManagerProvider, this.appComponentImpl.coroutineScopeProvider));
            // App menu view model provider, uncached, built from the app menu manager.
            this.appMenuFragmentViewModelProvider = AppMenuFragmentViewModelFactory.create(
                    this.appComponentImpl.appMenuManagerProvider);
            // Login view model factory from kiosk config, kiosk manager and entitlements; wrapped
            // next into its factory-interface provider.
            this.entitlementLoginViewModelProvider = EntitlementLoginViewModel_Factory.create(
                    this.appComponentImpl.kioskConfigProvider, this.appComponentImpl.kioskManagerProvider,
                    this.appComponentImpl.entitlementManagerProvider);
            this.entitlementLoginViewModelFactoryProvider = EntitlementLoginViewModelFactory_Impl.createFactoryProvider(
                    this.entitlementLoginViewModelProvider);
            // The delete and move dialog view models both take the parent's uncached content
            // storage provider and the downloadable issue service.
            this.deleteContentProgressDialogViewModelProvider = DeleteContentProgressDialogViewModelFactory.create(
                    this.appComponentImpl.kioskManagerProvider, this.appComponentImpl.contentStorageProvider,
                    this.appComponentImpl.downloadableIssueServiceProvider);
            this.moveContentProgressDialogViewModelProvider = MoveContentProgressDialogViewModelFactory.create(
                    this.appComponentImpl.contentStorageProvider,
                    this.appComponentImpl.downloadableIssueServiceProvider);
        }

        private AppInfoFragment injectAppInfoFragment(AppInfoFragment appInfoFragment) {
            // KioskMembersInjector sets the tracker, a member shared by several fragment types;
            // the remaining calls set AppInfoFragment's own members.
            KioskMembersInjector.injectTracker(appInfoFragment,
                    this.appComponentImpl.trackingManagerProvider.get());
            AppInfoInjector.injectKioskContext(appInfoFragment, this.appComponentImpl.kioskContextProvider.get());
            AppInfoInjector.injectPresenterRegistry(appInfoFragment,
                    this.appComponentImpl.presenterManagerProvider.get());
            AppInfoInjector.injectAppMenuManager(appInfoFragment, this.appComponentImpl.appMenuManagerProvider.get());

            return appInfoFragment;
        }

        private AppMenuFragment injectAppMenuFragment(AppMenuFragment appMenuFragment) {
            KioskMembersInjector.injectTracker(appMenuFragment,
                    this.appComponentImpl.trackingManagerProvider.get());
            AppMenuInjector.injectAppMenuManager(appMenuFragment, this.appComponentImpl.appMenuManagerProvider.get());
            AppMenuInjector.injectResourcesManager(appMenuFragment,
                    this.appComponentImpl.purpleAppResourcesManagerProvider.get());
            AppMenuInjector.injectActionUrlManager(appMenuFragment,
                    this.appComponentImpl.actionUrlManagerProvider.get());
            // A new ViewModelFactory on every injection, over the uncached menu view model
            // provider.
            AppMenuInjector.injectViewModelFactory(appMenuFragment, appMenuFragmentViewModelFactory());

            return appMenuFragment;
        }

        private AppStatusErrorDialogFragment injectAppStatusErrorDialogFragment(
                AppStatusErrorDialogFragment appStatusErrorDialogFragment) {
            // The status error dialog receives only the initialization manager, the cached
            // instance PurpleApplication also holds.
            AppInitializationManagerInjector.injectManager(appStatusErrorDialogFragment,
                    this.appComponentImpl.appInitializationManagerProvider.get());

            return appStatusErrorDialogFragment;
        }

        private UpdateDialogFragment injectUpdateDialogFragment(UpdateDialogFragment updateDialogFragment) {
            UpdateDialogFragmentInjector.injectStatusManager(updateDialogFragment,
                    this.appComponentImpl.appStatusManagerProvider.get());
            // The update dialog receives the status manager and the resolved runtime config, not a
            // provider of it.
            UpdateDialogFragmentInjector.injectConfig(updateDialogFragment,
                    this.appComponentImpl.runtimeConfigProvider.get());

            return updateDialogFragment;
        }

        private DefaultStorageMissingDialogFragment injectDefaultStorageMissingDialogFragment(
                DefaultStorageMissingDialogFragment defaultStorageMissingDialogFragment) {
            DefaultStorageMissingDialogFragment_MembersInjector.injectActionUrlManager(
                    defaultStorageMissingDialogFragment, this.appComponentImpl.actionUrlManagerProvider.get());
            // issueContentManager() and settingsStore() each yield a new interface object, over
            // shared cached services, per injection.
            DefaultStorageMissingDialogFragment_MembersInjector.injectIssueContentManager(
                    defaultStorageMissingDialogFragment, this.appComponentImpl.issueContentManager());
            DefaultStorageMissingDialogFragment_MembersInjector.injectStorageConfig(
                    defaultStorageMissingDialogFragment, this.appComponentImpl.settingsStore());

            return defaultStorageMissingDialogFragment;
        }

        private DeleteContentPreference injectDeleteContentPreference(DeleteContentPreference deleteContentPreference) {
            // contentStorage() goes straight to the factory with no caching, so this preference
            // gets its own storage manager object.
            DeleteContentPreferenceInjector.injectContentStorage(deleteContentPreference,
                    this.appComponentImpl.contentStorage());
            DeleteContentPreferenceInjector.injectDownloadableIssueService(deleteContentPreference,
                    this.appComponentImpl.downloadableIssueServiceProvider.get());

            return deleteContentPreference;
        }

        private DeleteContentProgressDialogFragment injectDeleteContentProgressDialogFragment(
                DeleteContentProgressDialogFragment deleteContentProgressDialogFragment) {
            // The delete dialog's factory is created per injection over the uncached delete view
            // model provider.
            DeleteContentProgressDialogFragmentInjector.injectViewModelFactory(deleteContentProgressDialogFragment,
                    deleteContentProgressDialogViewModelFactory());

            return deleteContentProgressDialogFragment;
        }

        private ExternalStorageFoundDialogFragment injectExternalStorageFoundDialogFragment(
                ExternalStorageFoundDialogFragment externalStorageFoundDialogFragment) {
            // Receives the same set of members as the storage-missing dialog, through its own
            // injector.
            ExternalStorageFoundDialogFragment_MembersInjector.injectActionUrlManager(
                    externalStorageFoundDialogFragment, this.appComponentImpl.actionUrlManagerProvider.get());
            ExternalStorageFoundDialogFragment_MembersInjector.injectIssueContentManager(
                    externalStorageFoundDialogFragment, this.appComponentImpl.issueContentManager());
            ExternalStorageFoundDialogFragment_MembersInjector.injectStorageConfig(
                    externalStorageFoundDialogFragment, this.appComponentImpl.settingsStore());

            return externalStorageFoundDialogFragment;
        }

        private HtmlEntitlementLoginFragment injectHtmlEntitlementLoginFragment(
                HtmlEntitlementLoginFragment htmlEntitlementLoginFragment) {
            KioskMembersInjector.injectTracker(htmlEntitlementLoginFragment,
                    this.appComponentImpl.trackingManagerProvider.get());
            EntitlementLoginInjector.injectActionUrlManager(htmlEntitlementLoginFragment,
                    this.appComponentImpl.actionUrlManagerProvider.get());
            EntitlementLoginInjector.injectAppMenuManager(htmlEntitlementLoginFragment,
                    this.appComponentImpl.appMenuManagerProvider.get());
            // Takes the concrete cached PurpleKioskContext from the parent rather than the
            // interface-typed kiosk context.
            EntitlementLoginInjector.injectPurpleKioskContext(htmlEntitlementLoginFragment,
                    this.appComponentImpl.purpleKioskContextProvider.get());
            // The login view-model factory is resolved with get() from this component's provider,
            // while the web view context is this component's cached one.
            EntitlementLoginInjector.injectViewModelFactory(htmlEntitlementLoginFragment,
                    this.entitlementLoginViewModelFactoryProvider.get());
            EntitlementLoginInjector.injectPurpleWebViewContext(htmlEntitlementLoginFragment,
                    this.purpleWebViewContextProvider.get());

            return htmlEntitlementLoginFragment;
        }

        private HtmlOnboardingFragment injectHtmlOnboardingFragment(HtmlOnboardingFragment htmlOnboardingFragment) {
            KioskMembersInjector.injectTracker(htmlOnboardingFragment,
                    this.appComponentImpl.trackingManagerProvider.get());
            OnboardingInjector.injectKioskContext(htmlOnboardingFragment,
                    this.appComponentImpl.kioskContextProvider.get());
            OnboardingInjector.injectActionUrlManager(htmlOnboardingFragment,
                    this.appComponentImpl.actionUrlManagerProvider.get());
            // metadataManager() gives a new interface object per injection over the cached
            // converter.
            OnboardingInjector.injectMetadataManager(htmlOnboardingFragment, this.appComponentImpl.metadataManager());
            OnboardingInjector.injectViewModelFactory(htmlOnboardingFragment, htmlOnboardingFragmentViewModelFactory());
            OnboardingInjector.injectPurpleWebViewContext(htmlOnboardingFragment,
                    this.purpleWebViewContextProvider.get());
            OnboardingInjector.injectOnboardingManager(htmlOnboardingFragment,
                    this.appComponentImpl.onboardingManagerProvider.get());
            OnboardingInjector.injectEntitlementManager(htmlOnboardingFragment,
                    this.appComponentImpl.entitlementManagerProvider.get());
            OnboardingInjector.injectKioskConfig(htmlOnboardingFragment,
                    this.appComponentImpl.kioskConfigProvider.get());

            return htmlOnboardingFragment;
        }

        private IssueCleanupIssueCountPreference injectIssueCleanupIssueCountPreference(
                IssueCleanupIssueCountPreference issueCleanupIssueCountPreference) {
            // preferenceHelper() creates a new helper per injection, and cleanup goes through
            // issueCleanupManager() rather than a provider.
            IssueCleanupIssueCountPreferenceInjector.injectPreferenceHelper(issueCleanupIssueCountPreference,
                    preferenceHelper());
            IssueCleanupIssueCountPreferenceInjector.injectIssueCleanupManager(issueCleanupIssueCountPreference,
                    this.appComponentImpl.issueCleanupManager());

            return issueCleanupIssueCountPreference;
        }

        private IssueCleanupPreference injectIssueCleanupPreference(IssueCleanupPreference issueCleanupPreference) {
            // Same pair of members as the issue count preference, each created anew for this
            // injection.
            IssueCleanupPreferenceInjector.injectPreferenceHelper(issueCleanupPreference, preferenceHelper());
            IssueCleanupPreferenceInjector.injectIssueCleanupManager(issueCleanupPreference,
                    this.appComponentImpl.issueCleanupManager());

            return issueCleanupPreference;
        }

        private MainActivity injectMainActivity(MainActivity mainActivity) {
            // Members are set in three groups: base activity members first, then the app-menu base
            // members, then MainActivity's own.
            PurpleBaseActivity_MembersInjector.injectStatusManager(mainActivity,
                    this.appComponentImpl.appStatusManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectActionUrlManager(mainActivity,
                    this.appComponentImpl.actionUrlManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectConfig(mainActivity, this.appComponentImpl.runtimeConfigProvider.get());
            PurpleBaseActivity_MembersInjector.injectTracker(mainActivity,
                    this.appComponentImpl.trackingManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectResourcesManager(mainActivity,
                    this.appComponentImpl.purpleAppResourcesManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectKioskContext(mainActivity, this.appComponentImpl.kioskContextProvider.get());
            PurpleBaseActivity_MembersInjector.injectStatusChecker(mainActivity,
                    this.appComponentImpl.appStatusCheckerProvider.get());
            PurpleAppMenuBaseActivity_MembersInjector.injectSharingService(mainActivity,
                    this.appComponentImpl.appSharingServiceProvider.get());
            PurpleAppMenuBaseActivity_MembersInjector.injectConsentManagementPlatformFactory(mainActivity,
                    this.appComponentImpl.consentManagementPlatformFactoryProvider.get());
            // The three action-URL handlers are this component's cached instances, tied to the
            // MainActivity the component was built with.
            MainActivityMembersInjector.injectPurpleAppActionUrlHandler(mainActivity,
                    this.purpleAppActionUrlHandlerProvider.get());
            MainActivityMembersInjector.injectNavigationActionUrlHandler(mainActivity,
                    this.navigationActionUrlHandlerProvider.get());
            MainActivityMembersInjector.injectEntitlementActionUrlHandler(mainActivity,
                    this.entitlementActionUrlHandlerProvider.get());
            // The activity receives the resolved dispatcher provider object, the cached one shared
            // app-wide.
            MainActivityMembersInjector.injectCoroutineDispatchers(mainActivity,
                    this.appComponentImpl.coroutineDispatchersProvider.get());
            MainActivityMembersInjector.injectMainActivityViewModelFactory(mainActivity,
                    this.mainActivityViewModelFactoryProvider.get());
            MainActivityMembersInjector.injectIssueContentManager(mainActivity,
                    this.appComponentImpl.issueContentManager());
            MainActivityMembersInjector.injectEntitlementManager(mainActivity,
                    this.appComponentImpl.entitlementManagerProvider.get());
            MainActivityMembersInjector.injectKioskConfig(mainActivity, this.appComponentImpl.kioskConfigProvider.get());
            // settingsStore() gives the activity its own settings store object over the shared
            // storage manager.
            MainActivityMembersInjector.injectStorageConfig(mainActivity, this.appComponentImpl.settingsStore());
            MainActivityMembersInjector.injectErrorReporter(mainActivity,
                    this.appComponentImpl.errorReporterProvider.get());
            MainActivityMembersInjector.injectInstallReferrerService(mainActivity,
                    this.appComponentImpl.installReferrerServiceProvider.get());
            MainActivityMembersInjector.injectAppPreferences(mainActivity,
                    this.appComponentImpl.appPreferencesProvider.get());
            // The raw builder-supplied FirebaseService object, not a provider.
            MainActivityMembersInjector.injectFirebaseService(mainActivity, this.appComponentImpl.dependencies);
            // The rating manager and push manager are the same cached instances PurpleApplication
            // holds.
            MainActivityMembersInjector.injectRatingManager(mainActivity,
                    this.appComponentImpl.ratingManagerProvider.get());
            MainActivityMembersInjector.injectPushManager(mainActivity, this.appComponentImpl.pushManagerProvider.get());

            return mainActivity;
        }

        private MoveContentPreference injectMoveContentPreference(MoveContentPreference moveContentPreference) {
            // Receives the same members as the delete preference: uncached content storage plus
            // the cached downloadable issue service.
            MoveContentPreferenceInjector.injectContentStorage(moveContentPreference,
                    this.appComponentImpl.contentStorage());
            MoveContentPreferenceInjector.injectDownloadableIssueService(moveContentPreference,
                    this.appComponentImpl.downloadableIssueServiceProvider.get());

            return moveContentPreference;
        }

        private MoveContentProgressDialogFragment injectMoveContentProgressDialogFragment(
                MoveContentProgressDialogFragment moveContentProgressDialogFragment) {
            // A new factory over the uncached move view model provider on each injection.
            MoveContentProgressDialogInjector.injectViewModelFactory(moveContentProgressDialogFragment,
                    moveContentProgressDialogViewModelFactory());

            return moveContentProgressDialogFragment;
        }

        private PrivacyManagerDialogFragment injectPrivacyManagerDialogFragment(
                PrivacyManagerDialogFragment privacyManagerDialogFragment) {
            // The privacy dialog gets the cached consent platform, the same one the splash
            // fragment receives.
            PrivacyManagerInjector.injectConsentManagementPlatform(privacyManagerDialogFragment,
                    this.appComponentImpl.consentManagementPlatformProvider.get());

            return privacyManagerDialogFragment;
        }

        private SettingsFragment injectSettingsFragment(SettingsFragment settingsFragment) {
            // The settings fragment takes content storage straight from the factory and the
            // consent factory, not the platform.
            SettingsFragmentInjector.injectContentStorage(settingsFragment, this.appComponentImpl.contentStorage());
            SettingsFragmentInjector.injectTrackingManager(settingsFragment,
                    this.appComponentImpl.trackingManagerProvider.get());
            SettingsFragmentInjector.injectConsentManagementPlatformFactory(settingsFragment,
                    this.appComponentImpl.consentManagementPlatformFactoryProvider.get());
            SettingsFragmentInjector.injectRuntimeConfig(settingsFragment,
                    this.appComponentImpl.runtimeConfigProvider.get());
            SettingsFragmentInjector.injectIssueCleanupManager(settingsFragment,
                    this.appComponentImpl.issueCleanupManager());
            SettingsFragmentInjector.injectAppMenuManager(settingsFragment,
                    this.appComponentImpl.appMenuManagerProvider.get());
            SettingsFragmentInjector.injectKioskManager(settingsFragment, this.appComponentImpl.kioskManagerProvider.get());

            return settingsFragment;
        }

        private SplashFragment injectSplashFragment(SplashFragment splashFragment) {
            // The splash fragment receives eleven members, all resolved with get() at injection
            // time, so injecting it builds the status, resources, consent, onboarding and
            // entitlement chains if they were not built already.
            KioskMembersInjector.injectTracker(splashFragment, this.appComponentImpl.trackingManagerProvider.get());
            SplashFragmentInjector.injectStatusManager(splashFragment,
                    this.appComponentImpl.appStatusManagerProvider.get());
            SplashFragmentInjector.injectActionUrlManager(splashFragment,
                    this.appComponentImpl.actionUrlManagerProvider.get());
            SplashFragmentInjector.injectConfig(splashFragment,
                    this.appComponentImpl.runtimeConfigProvider.get());
            SplashFragmentInjector.injectResourcesManager(splashFragment,
                    this.appComponentImpl.purpleAppResourcesManagerProvider.get());
            SplashFragmentInjector.injectKioskContext(splashFragment, this.appComponentImpl.kioskContextProvider.get());
            SplashFragmentInjector.injectStatusChecker(splashFragment,
                    this.appComponentImpl.appStatusCheckerProvider.get());
            SplashFragmentInjector.injectInitializationManager(splashFragment,
                    this.appComponentImpl.appInitializationManagerProvider.get());
            SplashFragmentInjector.injectConsentPlatform(splashFragment,
                    this.appComponentImpl.consentManagementPlatformProvider.get());
            SplashFragmentInjector.injectOnboardingManager(splashFragment,
                    this.appComponentImpl.onboardingManagerProvider.get());
            SplashFragmentInjector.injectEntitlementManager(splashFragment,
                    this.appComponentImpl.entitlementManagerProvider.get());
            SplashFragmentInjector.injectKioskConfigurationManager(splashFragment, this.appComponentImpl.kioskConfigProvider.get());

            return splashFragment;
        }

        private StoragePreference injectStoragePreference(StoragePreference storagePreference) {
            // The settings store and preference helper are separate objects here, each with its
            // own settings store view over the same storage manager.
            StoragePreferenceInjector.injectStorageConfig(storagePreference, this.appComponentImpl.settingsStore());
            StoragePreferenceInjector.injectPreferenceHelper(storagePreference, preferenceHelper());
            StoragePreferenceInjector.injectContentStorage(storagePreference, this.appComponentImpl.contentStorage());
            StoragePreferenceInjector.injectDownloadableIssueService(storagePreference,
                    this.appComponentImpl.downloadableIssueServiceProvider.get());

            return storagePreference;
        }

        private TrackingPreference injectTrackingPreference(TrackingPreference trackingPreference) {
            // The tracking preference gets a new helper and the cached tracker.
            TrackingPreferenceInjector.injectPreferenceHelper(trackingPreference, preferenceHelper());
            TrackingPreferenceInjector.injectTrackingManager(trackingPreference,
                    this.appComponentImpl.trackingManagerProvider.get());

            return trackingPreference;
        }

        private WebFragment injectWebFragment(WebFragment webFragment) {
            // The web fragment receives the resolved resource store, the cached resources manager
            // behind the bound placeholder.
            KioskMembersInjector.injectTracker(webFragment, this.appComponentImpl.trackingManagerProvider.get());
            WebFragmentInjector.injectKioskContext(webFragment, this.appComponentImpl.kioskContextProvider.get());
            WebFragmentInjector.injectConnectivityService(webFragment,
                    this.appComponentImpl.connectivityServiceProvider.get());
            WebFragmentInjector.injectAppMenuManager(webFragment, this.appComponentImpl.appMenuManagerProvider.get());
            WebFragmentInjector.injectResourceStore(webFragment, this.appComponentImpl.resourceStoreProvider.get());
            // The activity-scoped web view context, the same one the login and onboarding
            // fragments receive.
            WebFragmentInjector.injectPurpleWebViewContext(webFragment, this.purpleWebViewContextProvider.get());

            return webFragment;
        }

        private PreferenceHelper preferenceHelper() {
            // A new helper on each call, built over a new settings store view from the parent.
            return new PreferenceHelper(this.appComponentImpl.settingsStore());
        }

        private ViewModelFactory<AppMenuFragmentViewModel> appMenuFragmentViewModelFactory() {
            // A fresh wrapper per call over the uncached menu view model provider.
            return new ViewModelFactory<>(this.appMenuFragmentViewModelProvider);
        }

        @Override
        public void inject(DefaultStorageMissingDialogFragment defaultStorageMissingDialogFragment) {
            injectDefaultStorageMissingDialogFragment(defaultStorageMissingDialogFragment);
        }

        @Override
        public void inject(AppStatusErrorDialogFragment appStatusErrorDialogFragment) {
            injectAppStatusErrorDialogFragment(appStatusErrorDialogFragment);
        }

        @Override
        public void inject(IssueCleanupPreference issueCleanupPreference) {
            injectIssueCleanupPreference(issueCleanupPreference);
        }

        /**
         * Sets no members: the call returns without touching the preference.
         */
        @Override
        public void inject(SimpleSettingsPreference simpleSettingsPreference) {
        }

        @Override
        public void inject(StoragePreference storagePreference) {
            injectStoragePreference(storagePreference);
        }

        @Override
        public void inject(ExternalStorageFoundDialogFragment externalStorageFoundDialogFragment) {
            injectExternalStorageFoundDialogFragment(externalStorageFoundDialogFragment);
        }

        @Override
        public void inject(SplashFragment splashFragment) {
            injectSplashFragment(splashFragment);
        }

        @Override
        public void inject(IssueCleanupIssueCountPreference issueCleanupIssueCountPreference) {
            injectIssueCleanupIssueCountPreference(issueCleanupIssueCountPreference);
        }

        @Override
        public void inject(DeleteContentProgressDialogFragment deleteContentProgressDialogFragment) {
            injectDeleteContentProgressDialogFragment(deleteContentProgressDialogFragment);
        }

        @Override
        public void inject(AppInfoFragment appInfoFragment) {
            injectAppInfoFragment(appInfoFragment);
        }

        @Override
        public void inject(TrackingPreference trackingPreference) {
            injectTrackingPreference(trackingPreference);
        }

        @Override
        public void inject(WebFragment webFragment) {
            injectWebFragment(webFragment);
        }

        @Override
        public void inject(HtmlOnboardingFragment htmlOnboardingFragment) {
            injectHtmlOnboardingFragment(htmlOnboardingFragment);
        }

        @Override
        public void inject(MoveContentPreference moveContentPreference) {
            injectMoveContentPreference(moveContentPreference);
        }

        @Override
        public void inject(AppMenuFragment appMenuFragment) {
            injectAppMenuFragment(appMenuFragment);
        }

        @Override
        public void inject(MainActivity mainActivity) {
            injectMainActivity(mainActivity);
        }

        @Override
        public MultiIssueComponent.Builder multiIssueComponentBuilder() {
            // A new presenter builder per call, capturing both this component and its parent; each
            // content key gets its own presenter component.
            return new PresenterComponentBuilder(this.appComponentImpl, this.activityComponentImpl);
        }

        @Override
        public void inject(DeleteContentPreference deleteContentPreference) {
            injectDeleteContentPreference(deleteContentPreference);
        }

        @Override
        public void inject(MoveContentProgressDialogFragment moveContentProgressDialogFragment) {
            injectMoveContentProgressDialogFragment(moveContentProgressDialogFragment);
        }

        @Override
        public void inject(HtmlEntitlementLoginFragment htmlEntitlementLoginFragment) {
            injectHtmlEntitlementLoginFragment(htmlEntitlementLoginFragment);
        }

        @Override
        public void inject(SettingsFragment settingsFragment) {
            injectSettingsFragment(settingsFragment);
        }

        @Override
        public void inject(UpdateDialogFragment updateDialogFragment) {
            injectUpdateDialogFragment(updateDialogFragment);
        }

        /**
         * Sets no members: the call returns without touching the entry.
         */
        @Override
        public void inject(SimpleSettingsEntry simpleSettingsEntry) {
        }

        @Override
        public void inject(PrivacyManagerDialogFragment privacyManagerDialogFragment) {
            injectPrivacyManagerDialogFragment(privacyManagerDialogFragment);
        }
    }

    /**
     * Component for one opened content key. It holds the key and OpenContentParams and caches the
     * content presenter, mode, multi-issue view model and presenter context derived from them; the
     * content loader and issue pager components built beneath it read these.
     */
    private static final class PresenterComponentImpl implements MultiIssueComponent {
        /**
         * InstanceFactory over the key given to the builder; the content presenter is built from
         * it.
         */
        private Provider<String> contentKeyProvider;

        private Provider<ContentPresenter> contentPresenterProvider;

        private Provider<PresenterMode> presenterModeProvider;

        private Provider<OpenContentParams> openContentParamsProvider;

        private Provider<MultiIssueContentPresenterFragmentViewModel> multiIssueContentPresenterFragmentViewModelProvider;

        /**
         * Concrete presenter context, cached; presenterContextProvider exposes it through the
         * PresenterContext type, also cached.
         */
        private Provider<PurplePresenterContext> presenterContextImplProvider;

        private Provider<PresenterContext> presenterContextProvider;

        private final PresenterComponentImpl presenterComponentImpl = this;

        private final AppComponentImpl appComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        /**
         * The raw params, kept so the content loader and issue pager injectors can pass the object
         * itself.
         */
        private final OpenContentParams openContentParams;

        private PresenterComponentImpl(AppComponentImpl appComponentImpl, ActivityComponentImpl activityComponentImpl,
                PresenterModule presenterModule, String contentKey, OpenContentParams openContentParams) {
            this.appComponentImpl = appComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
            this.openContentParams = openContentParams;
            // Wiring runs in the constructor, so every provider is assigned before any child
            // builder can read it.
            initialize(presenterModule, contentKey, openContentParams);
        }

        private ViewModelFactory<MultiIssueContentPresenterFragmentViewModel> viewModelFactory() {
            // Unlike the activity-level view models, this provider is cached, so every wrapper
            // built here leads to the same view model instance.
            return new ViewModelFactory<>(this.multiIssueContentPresenterFragmentViewModelProvider);
        }

        /**
         * Order matters: the key provider feeds the content presenter, which feeds the presenter
         * mode, and both the presenter and the params must exist before the view model and
         * presenter context.
         */
        private void initialize(PresenterModule presenterModule, String contentKey,
                OpenContentParams openContentParams) {
            this.contentKeyProvider = InstanceFactory.create(contentKey);
            // Built from the PresenterModule, the key and the app-wide presenter manager, and
            // cached per presenter component, so one content key yields one presenter here.
            this.contentPresenterProvider = DoubleCheck.provider(ContentPresenterFactory.create(presenterModule,
                    this.contentKeyProvider, this.appComponentImpl.presenterManagerProvider));
            // The mode is derived from the cached content presenter and cached itself; the content
            // loader view model and pager view model read it.
            this.presenterModeProvider = DoubleCheck.provider(PresenterModeFactory.create(presenterModule,
                    this.contentPresenterProvider));
            this.openContentParamsProvider = InstanceFactory.create(openContentParams);
            // Multi-issue view model from the downloadable issue service and the params; cached
            // per presenter component.
            this.multiIssueContentPresenterFragmentViewModelProvider = DoubleCheck.provider(
                    MultiIssueViewModelFactory.create(this.appComponentImpl.downloadableIssueServiceProvider,
                            this.openContentParamsProvider));
            // The presenter context takes sixteen inputs, fifteen from the application component
            // plus this component's content presenter.
            this.presenterContextImplProvider = DoubleCheck.provider(PresenterContextImplFactory.create(
                    this.appComponentImpl.appMenuManagerProvider, this.appComponentImpl.trackingManagerProvider,
                    this.appComponentImpl.bookmarkStoreProvider, this.appComponentImpl.settingsStoreProvider,
                    this.appComponentImpl.actionUrlManagerProvider, this.appComponentImpl.bookmarkManagerProvider,
                    this.contentPresenterProvider, this.appComponentImpl.userManagerProvider,
                    this.appComponentImpl.contentStorageProvider, this.appComponentImpl.kioskContextProvider,
                    this.appComponentImpl.kioskManagerProvider, this.appComponentImpl.issueContentManagerProvider,
                    this.appComponentImpl.kioskPurchasesManagerProvider, this.appComponentImpl.runtimeSettingsProvider,
                    this.appComponentImpl.metadataManagerProvider, this.appComponentImpl.pluginManagerProvider));
            this.presenterContextProvider = DoubleCheck.provider(PresenterProviderFactory.create(presenterModule,
                    this.presenterContextImplProvider));
        }

        private MultiIssueContentPresenterFragment injectMultiIssueContentPresenterFragment(
                MultiIssueContentPresenterFragment multiIssueContentPresenterFragment) {
            // The fragment receives the app-wide storytelling fragment factory and this
            // component's cached mode and view-model wrapper.
            MultiIssueContentPresenterFragmentInjector.injectStorytellingFragmentFactory(
                    multiIssueContentPresenterFragment, this.appComponentImpl.storytellingFragmentFactoryProvider.get());
            MultiIssueContentPresenterFragmentInjector.injectAppMenuManager(multiIssueContentPresenterFragment,
                    this.appComponentImpl.appMenuManagerProvider.get());
            MultiIssueContentPresenterFragmentInjector.injectActionUrlManager(multiIssueContentPresenterFragment,
                    this.appComponentImpl.actionUrlManagerProvider.get());
            MultiIssueContentPresenterFragmentInjector.injectPresenterMode(multiIssueContentPresenterFragment,
                    this.presenterModeProvider.get());
            // issueContentManager() creates a new interface view per injection over the shared
            // content manager.
            MultiIssueContentPresenterFragmentInjector.injectIssueContentManager(multiIssueContentPresenterFragment,
                    this.appComponentImpl.issueContentManager());
            MultiIssueContentPresenterFragmentInjector.injectTrackingManager(multiIssueContentPresenterFragment,
                    this.appComponentImpl.trackingManagerProvider.get());
            MultiIssueContentPresenterFragmentInjector.injectViewModelFactory(multiIssueContentPresenterFragment,
                    viewModelFactory());

            return multiIssueContentPresenterFragment;
        }

        @Override
        public void inject(MultiIssueContentPresenterFragment multiIssueContentPresenterFragment) {
            injectMultiIssueContentPresenterFragment(multiIssueContentPresenterFragment);
        }

        @Override
        public ContentLoaderComponent.Builder contentLoaderComponentBuilder() {
            // A new loader builder per call, capturing all three ancestor components.
            return new ContentLoaderComponentBuilder(this.appComponentImpl, this.activityComponentImpl,
                    this.presenterComponentImpl);
        }
    }

    /**
     * Component for one ContentRequest under a presenter component. It caches the content loader
     * and three string values derived from the request; its view model provider stays uncached.
     */
    private static final class ContentLoaderComponentImpl implements ContentLoaderComponent {
        /**
         * Content loader cached per loader component, built from the request.
         */
        private Provider<ContentBundleLoader> contentLoaderProvider;

        /**
         * The three string providers are each derived from the ContentRequest by their own factory
         * and cached for this component.
         */
        private Provider<String> contentIdProvider;

        private Provider<String> contentBaseUrlProvider;

        private Provider<String> contentPathProvider;

        private Provider<ContentLoaderFragmentViewModel> contentLoaderFragmentViewModelProvider;

        private final ContentLoaderComponentImpl contentLoaderComponentImpl = this;

        private final AppComponentImpl appComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        /**
         * Parent presenter component; its mode provider and raw OpenContentParams are read here.
         */
        private final PresenterComponentImpl presenterComponentImpl;

        private ContentLoaderComponentImpl(AppComponentImpl appComponentImpl,
                ActivityComponentImpl activityComponentImpl, PresenterComponentImpl presenterComponentImpl,
                ContentRequest contentRequest, String contentKey) {
            this.appComponentImpl = appComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
            this.presenterComponentImpl = presenterComponentImpl;
            // Wiring runs in the constructor, before any inject or child builder call.
            initialize(contentRequest, contentKey);
        }

        private ViewModelFactory<ContentLoaderFragmentViewModel> viewModelFactory() {
            // A fresh wrapper per call over the uncached loader view model provider.
            return new ViewModelFactory<>(this.contentLoaderFragmentViewModelProvider);
        }

        private void initialize(ContentRequest contentRequest, String contentKey) {
            // A new ContentLoaderImplFactory is created for each loader component and combined
            // with the request through ServiceProviderFactory.
            this.contentLoaderProvider = DoubleCheck.provider(ServiceProviderFactory.create(contentRequest,
                    ContentLoaderImplFactory.create()));
            this.contentIdProvider = DoubleCheck.provider(ApiKeyFactory.create(contentRequest));
            this.contentBaseUrlProvider = DoubleCheck.provider(BaseUrlFactory.create(contentRequest));
            this.contentPathProvider = DoubleCheck.provider(UserIdFactory.create(contentRequest));
            // The view model provider takes ten inputs from three levels: this component's loader
            // and strings, the presenter's mode, and app-wide services.
            this.contentLoaderFragmentViewModelProvider = ContentLoaderFragmentViewModelFactory.create(
                    this.presenterComponentImpl.presenterModeProvider, this.contentLoaderProvider,
                    this.appComponentImpl.issueContentManagerProvider, this.appComponentImpl.bookmarkStoreProvider,
                    this.appComponentImpl.trackingManagerProvider,
                    this.appComponentImpl.downloadableIssueServiceProvider,
                    this.appComponentImpl.coroutineDispatchersProvider, this.contentIdProvider,
                    this.contentBaseUrlProvider, this.contentPathProvider);
        }

        private ContentLoaderFragment injectContentLoaderFragment(ContentLoaderFragment contentLoaderFragment) {
            // Members come from every level of the hierarchy: app-wide services, the activity's
            // web view context and the presenter's raw params.
            ContentLoaderFragmentInjector.injectKioskContext(contentLoaderFragment,
                    this.appComponentImpl.kioskContextProvider.get());
            ContentLoaderFragmentInjector.injectTrackingManager(contentLoaderFragment,
                    this.appComponentImpl.trackingManagerProvider.get());
            // Cleanup goes through issueCleanupManager(), a new interface view per injection.
            ContentLoaderFragmentInjector.injectIssueCleanupManager(contentLoaderFragment,
                    this.appComponentImpl.issueCleanupManager());
            ContentLoaderFragmentInjector.injectViewModelFactory(contentLoaderFragment, viewModelFactory());
            ContentLoaderFragmentInjector.injectStorytellingFragmentFactory(contentLoaderFragment,
                    this.appComponentImpl.storytellingFragmentFactoryProvider.get());
            ContentLoaderFragmentInjector.injectPluginManager(contentLoaderFragment,
                    this.appComponentImpl.pluginManagerProvider.get());
            ContentLoaderFragmentInjector.injectIssueContentManager(contentLoaderFragment,
                    this.appComponentImpl.issueContentManager());
            ContentLoaderFragmentInjector.injectResourceStore(contentLoaderFragment,
                    this.appComponentImpl.resourceStoreProvider.get());
            // The web view context is the activity-scoped one, shared with the fragments injected
            // by the activity component.
            ContentLoaderFragmentInjector.injectPurpleWebViewContext(contentLoaderFragment,
                    this.activityComponentImpl.purpleWebViewContextProvider.get());
            // The raw OpenContentParams object held by the presenter component, not a provider.
            ContentLoaderFragmentInjector.injectOpenContentParams(contentLoaderFragment,
                    this.presenterComponentImpl.openContentParams);

            return contentLoaderFragment;
        }

        @Override
        public IssuePagerComponent.Builder issuePagerComponentBuilder() {
            // A new pager builder per call, capturing all four ancestor components.
            return new IssuePagerComponentBuilder(this.appComponentImpl, this.activityComponentImpl,
                    this.presenterComponentImpl, this.contentLoaderComponentImpl);
        }

        @Override
        public void inject(ContentLoaderFragment contentLoaderFragment) {
            injectContentLoaderFragment(contentLoaderFragment);
        }
    }

    /**
     * Component for one IssuePagerFragment and its StorytellingConfigurator. It caches the content
     * accessor, launch params, pager view model, content source and storytelling engine, and turns
     * thirteen JavaScript interface factories into providers the engine receives.
     */
    private static final class IssuePagerComponentImpl implements IssuePagerComponent {
        /**
         * Each JavaScript interface appears as a pair of fields: an X_Factory holding that
         * interface's dependencies, and a provider of its factory interface made from it; only the
         * second of each pair reaches the engine.
         */
        private Provider<MediaJavaScriptInterfaceFactory> mediaJavaScriptInterfaceFactoryProvider;

        private LayoutJavaScriptInterface_Factory layoutJavaScriptInterfaceProvider;

        private Provider<LayoutJavaScriptInterfaceFactory> layoutJavaScriptInterfaceFactoryProvider;

        private AsyncJavaScriptInterface_Factory asyncJavaScriptInterfaceProvider;

        private Provider<AsyncJavaScriptInterfaceFactory> asyncJavaScriptInterfaceFactoryProvider;

        private PurchasesJavaScriptInterface_Factory purchasesJavaScriptInterfaceProvider;

        private Provider<PurchasesJavaScriptInterfaceFactory> purchasesJavaScriptInterfaceFactoryProvider;

        private TrackingJavaScriptInterface_Factory trackingJavaScriptInterfaceProvider;

        private Provider<TrackingJavaScriptInterfaceFactory> trackingJavaScriptInterfaceFactoryProvider;

        /**
         * InstanceFactory over the fragment given to the builder; it is handed to the storytelling
         * engine factory.
         */
        private Provider<IssuePagerFragment> issuePagerFragmentProvider;

        /**
         * One engine per pager component, cached; the storytelling fragment injector resolves it.
         */
        private Provider<StorytellingEngine> storytellingEngineProvider;

        /**
         * Typed ContentProvider; the pager fragment receives this provider itself rather than a
         * resolved accessor.
         */
        private Provider<ContentProvider> issueContentAccessorProvider;

        /**
         * Launch params cached per pager component; the pager fragment, share dialog and
         * storytelling fragment all receive this one instance.
         */
        private Provider<ContentLaunchParams> contentLaunchParamsProvider;

        private Provider<IssuePagerFragmentViewModel> issuePagerFragmentViewModelProvider;

        /**
         * Typed FileAccess, cached, built from the module and the content accessor; only the
         * engine uses it.
         */
        private Provider<FileAccess> storytellingContentSourceProvider;

        private AppJavaScriptInterface_Factory appJavaScriptInterfaceProvider;

        private Provider<AppJavaScriptInterfaceFactory> appJavaScriptInterfaceFactoryProvider;

        private BookmarksJavaScriptInterface_Factory bookmarksJavaScriptInterfaceProvider;

        private Provider<BookmarksJavaScriptInterfaceFactory> bookmarksJavaScriptInterfaceFactoryProvider;

        private KioskJavaScriptInterface_Factory kioskJavaScriptInterfaceProvider;

        private Provider<KioskJavaScriptInterfaceFactory> kioskJavaScriptInterfaceFactoryProvider;

        private ConsentJavaScriptInterface_Factory consentJavaScriptInterfaceProvider;

        private Provider<ConsentJavaScriptInterfaceFactory> consentJavaScriptInterfaceFactoryProvider;

        private ContextJavaScriptInterface_Factory contextJavaScriptInterfaceProvider;

        private Provider<ContextJavaScriptInterfaceFactory> contextJavaScriptInterfaceFactoryProvider;

        private EntitlementJavaScriptInterface_Factory entitlementJavaScriptInterfaceProvider;

        private Provider<EntitlementJavaScriptInterfaceFactory> entitlementJavaScriptInterfaceFactoryProvider;

        private UtilJavaScriptInterface_Factory utilJavaScriptInterfaceProvider;

        private Provider<UtilJavaScriptInterfaceFactory> utilJavaScriptInterfaceFactoryProvider;

        private IssuePagerJavaScriptInterface_Factory issuePagerJavaScriptInterfaceProvider;

        private Provider<IssuePagerJavaScriptInterfaceFactory> issuePagerJavaScriptInterfaceFactoryProvider;

        private MediaJavaScriptInterface_Factory mediaJavaScriptInterfaceProvider;

        private final IssuePagerComponentImpl issuePagerComponentImpl = this;

        private final AppComponentImpl appComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private final PresenterComponentImpl presenterComponentImpl;

        private final ContentLoaderComponentImpl contentLoaderComponentImpl;

        private IssuePagerComponentImpl(AppComponentImpl appComponentImpl, ActivityComponentImpl activityComponentImpl,
                PresenterComponentImpl presenterComponentImpl, ContentLoaderComponentImpl contentLoaderComponentImpl,
                StorytellingConfigurator issuePagerModule, IssuePagerFragment issuePagerFragment) {
            this.appComponentImpl = appComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
            this.presenterComponentImpl = presenterComponentImpl;
            this.contentLoaderComponentImpl = contentLoaderComponentImpl;
            // Wiring runs in the constructor, so the engine and JavaScript factories exist before
            // any fragment is injected.
            initialize(issuePagerModule, issuePagerFragment);
        }

        private ViewModelFactory<IssuePagerFragmentViewModel> viewModelFactory() {
            // The pager view model provider is cached, so every wrapper built here leads to the
            // same view model instance.
            return new ViewModelFactory<>(this.issuePagerFragmentViewModelProvider);
        }

        /**
         * Order matters: the accessor precedes the content source, and the content source and all
         * thirteen JavaScript factory providers precede the engine, which lists them all.
         */
        private void initialize(StorytellingConfigurator issuePagerModule, IssuePagerFragment issuePagerFragment) {
            // Accessor built from the configurator module and the app's uncached issue content
            // manager provider.
            this.issueContentAccessorProvider = DoubleCheck.provider(IssueContentAccessorFactory.create(
                    issuePagerModule, this.appComponentImpl.issueContentManagerProvider));
            // Launch params from the configurator module and the Application.
            this.contentLaunchParamsProvider = DoubleCheck.provider(IssuePagerHelperFactory.create(issuePagerModule,
                    this.appComponentImpl.applicationProvider));
            // The pager view model draws on three levels: this component's launch params, the
            // presenter's context, mode and params provider, and app-wide services.
            this.issuePagerFragmentViewModelProvider = DoubleCheck.provider(IssuePagerFragmentViewModelFactory.create(
                    this.contentLaunchParamsProvider, this.presenterComponentImpl.presenterContextProvider,
                    this.appComponentImpl.downloadableIssueServiceProvider,
                    this.presenterComponentImpl.presenterModeProvider, this.appComponentImpl.bookmarkManagerProvider,
                    this.presenterComponentImpl.openContentParamsProvider));
            this.storytellingContentSourceProvider = DoubleCheck.provider(StorytellingContentSourceFactory.create(
                    issuePagerModule, this.issueContentAccessorProvider));
            // App interface: dispatchers, connectivity and the action-URL manager. The next line
            // makes the factory-interface provider the engine receives.
            this.appJavaScriptInterfaceProvider = AppJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider, this.appComponentImpl.connectivityServiceProvider,
                    this.appComponentImpl.actionUrlManagerProvider);
            this.appJavaScriptInterfaceFactoryProvider = AppJavaScriptInterfaceFactory_Impl.createFactoryProvider(
                    this.appJavaScriptInterfaceProvider);
            this.bookmarksJavaScriptInterfaceProvider = BookmarksJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider, this.appComponentImpl.bookmarkManagerProvider);
            this.bookmarksJavaScriptInterfaceFactoryProvider = BookmarksJavaScriptInterfaceFactory_Impl
                    .createFactoryProvider(this.bookmarksJavaScriptInterfaceProvider);
            // The kiosk interface is the widest of the thirteen, taking ten app-wide providers,
            // including the repository placeholder and the uncached cleanup provider.
            this.kioskJavaScriptInterfaceProvider = KioskJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider,
                    this.appComponentImpl.graphQLCatalogRepositoryProvider, this.appComponentImpl.kioskManagerProvider,
                    this.appComponentImpl.issueContentManagerProvider,
                    this.appComponentImpl.kioskPurchasesManagerProvider,
                    this.appComponentImpl.subscriptionCodesManagerProvider,
                    this.appComponentImpl.entitlementManagerProvider, this.appComponentImpl.issueCleanupManagerProvider,
                    this.appComponentImpl.connectivityServiceProvider, this.appComponentImpl.accountServiceProvider);
            this.kioskJavaScriptInterfaceFactoryProvider = KioskJavaScriptInterfaceFactory_Impl.createFactoryProvider(
                    this.kioskJavaScriptInterfaceProvider);
            // Consent interface: dispatchers, action-URL manager and the cached consent platform.
            this.consentJavaScriptInterfaceProvider = ConsentJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider, this.appComponentImpl.actionUrlManagerProvider,
                    this.appComponentImpl.consentManagementPlatformProvider);
            this.consentJavaScriptInterfaceFactoryProvider = ConsentJavaScriptInterfaceFactory_Impl
                    .createFactoryProvider(this.consentJavaScriptInterfaceProvider);
            // Context interface: dispatchers, kiosk context, connectivity, downloadable issues and
            // the tracker.
            this.contextJavaScriptInterfaceProvider = ContextJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider, this.appComponentImpl.kioskContextProvider,
                    this.appComponentImpl.connectivityServiceProvider,
                    this.appComponentImpl.downloadableIssueServiceProvider,
                    this.appComponentImpl.trackingManagerProvider);
            this.contextJavaScriptInterfaceFactoryProvider = ContextJavaScriptInterfaceFactory_Impl
                    .createFactoryProvider(this.contextJavaScriptInterfaceProvider);
            this.entitlementJavaScriptInterfaceProvider = EntitlementJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider, this.appComponentImpl.entitlementManagerProvider,
                    this.appComponentImpl.kioskManagerProvider);
            this.entitlementJavaScriptInterfaceFactoryProvider = EntitlementJavaScriptInterfaceFactory_Impl
                    .createFactoryProvider(this.entitlementJavaScriptInterfaceProvider);
            // The util, issue pager and layout interfaces each take only the dispatchers.
            this.utilJavaScriptInterfaceProvider = UtilJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider);
            this.utilJavaScriptInterfaceFactoryProvider = UtilJavaScriptInterfaceFactory_Impl.createFactoryProvider(
                    this.utilJavaScriptInterfaceProvider);
            this.issuePagerJavaScriptInterfaceProvider = IssuePagerJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider);
            this.issuePagerJavaScriptInterfaceFactoryProvider = IssuePagerJavaScriptInterfaceFactory_Impl
                    .createFactoryProvider(this.issuePagerJavaScriptInterfaceProvider);
            // The media interface adds the resource store, the issue content manager and the app
            // coroutine scope.
            this.mediaJavaScriptInterfaceProvider = MediaJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider, this.appComponentImpl.resourceStoreProvider,
                    this.appComponentImpl.issueContentManagerProvider, this.appComponentImpl.coroutineScopeProvider);
            this.mediaJavaScriptInterfaceFactoryProvider = MediaJavaScriptInterfaceFactory_Impl.createFactoryProvider(
                    this.mediaJavaScriptInterfaceProvider);
            this.layoutJavaScriptInterfaceProvider = LayoutJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider);
            this.layoutJavaScriptInterfaceFactoryProvider = LayoutJavaScriptInterfaceFactory_Impl.createFactoryProvider(
                    this.layoutJavaScriptInterfaceProvider);
            // The async interface takes the dispatchers and the app coroutine scope.
            this.asyncJavaScriptInterfaceProvider = AsyncJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider, this.appComponentImpl.coroutineScopeProvider);
            this.asyncJavaScriptInterfaceFactoryProvider = AsyncJavaScriptInterfaceFactory_Impl.createFactoryProvider(
                    this.asyncJavaScriptInterfaceProvider);
            // The purchases interface uses the purchase manager, subscription codes and
            // connectivity.
            this.purchasesJavaScriptInterfaceProvider = PurchasesJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider,
                    this.appComponentImpl.kioskPurchasesManagerProvider,
                    this.appComponentImpl.subscriptionCodesManagerProvider,
                    this.appComponentImpl.connectivityServiceProvider);
            this.purchasesJavaScriptInterfaceFactoryProvider = PurchasesJavaScriptInterfaceFactory_Impl
                    .createFactoryProvider(this.purchasesJavaScriptInterfaceProvider);
            this.trackingJavaScriptInterfaceProvider = TrackingJavaScriptInterface_Factory.create(
                    this.appComponentImpl.coroutineDispatchersProvider, this.appComponentImpl.trackingManagerProvider);
            this.trackingJavaScriptInterfaceFactoryProvider = TrackingJavaScriptInterfaceFactory_Impl
                    .createFactoryProvider(this.trackingJavaScriptInterfaceProvider);
            // Assigned just before the engine because the engine factory is the only consumer.
            this.issuePagerFragmentProvider = InstanceFactory.create(issuePagerFragment);
            // The engine takes twenty-three arguments: the module, eight app-wide providers, the
            // content source, all thirteen JavaScript factory providers, the repository and the
            // fragment; it is cached once per pager component.
            this.storytellingEngineProvider = DoubleCheck.provider(StorytellingEngineFactory.create(issuePagerModule,
                    this.appComponentImpl.applicationProvider, this.storytellingContentSourceProvider,
                    this.appComponentImpl.coroutineDispatchersProvider, this.appComponentImpl.resourcesProvider,
                    this.appComponentImpl.resourceStoreProvider, this.appComponentImpl.issueContentManagerProvider,
                    this.appComponentImpl.downloadableIssueServiceProvider, this.appJavaScriptInterfaceFactoryProvider,
                    this.bookmarksJavaScriptInterfaceFactoryProvider, this.kioskJavaScriptInterfaceFactoryProvider,
                    this.consentJavaScriptInterfaceFactoryProvider, this.contextJavaScriptInterfaceFactoryProvider,
                    this.entitlementJavaScriptInterfaceFactoryProvider, this.utilJavaScriptInterfaceFactoryProvider,
                    this.issuePagerJavaScriptInterfaceFactoryProvider, this.mediaJavaScriptInterfaceFactoryProvider,
                    this.layoutJavaScriptInterfaceFactoryProvider, this.asyncJavaScriptInterfaceFactoryProvider,
                    this.purchasesJavaScriptInterfaceFactoryProvider, this.trackingJavaScriptInterfaceFactoryProvider,
                    this.appComponentImpl.graphQLCatalogRepositoryProvider, this.issuePagerFragmentProvider));
        }

        private IssuePagerFragment injectIssuePagerFragment(IssuePagerFragment issuePagerFragment) {
            IssuePagerInjector.injectStorytellingFragmentFactory(issuePagerFragment,
                    this.appComponentImpl.storytellingFragmentFactoryProvider.get());
            IssuePagerInjector.injectPresenterContext(issuePagerFragment,
                    this.presenterComponentImpl.presenterContextProvider.get());
            // Passes the accessor provider itself, so the fragment decides when the accessor is
            // first built.
            IssuePagerInjector.injectIssueContentAccessorProvider(issuePagerFragment,
                    this.issueContentAccessorProvider);
            IssuePagerInjector.injectTrackingManager(issuePagerFragment,
                    this.appComponentImpl.trackingManagerProvider.get());
            // The launch params are resolved with get(); the share dialog and storytelling
            // fragment receive the same cached instance.
            IssuePagerInjector.injectIssuePagerConfiguration(issuePagerFragment, this.contentLaunchParamsProvider.get());
            IssuePagerInjector.injectPresenterMode(issuePagerFragment,
                    this.presenterComponentImpl.presenterModeProvider.get());
            // A fresh wrapper over the cached pager view model provider on each injection.
            IssuePagerInjector.injectViewModelFactory(issuePagerFragment, viewModelFactory());
            IssuePagerInjector.injectActionUrlManager(issuePagerFragment,
                    this.appComponentImpl.actionUrlManagerProvider.get());
            IssuePagerInjector.injectShareManager(issuePagerFragment, this.appComponentImpl.shareManagerProvider.get());
            IssuePagerInjector.injectKioskPurchasesManager(issuePagerFragment,
                    this.appComponentImpl.kioskPurchasesManagerProvider.get());
            // The raw params held by the presenter component, the same object the content loader
            // fragment received.
            IssuePagerInjector.injectOpenContentParams(issuePagerFragment,
                    this.presenterComponentImpl.openContentParams);

            return issuePagerFragment;
        }

        private MultiPageShareDialogFragment injectMultiPageShareDialogFragment(
                MultiPageShareDialogFragment multiPageShareDialogFragment) {
            // The share dialog shares this component's launch params and the app-wide share
            // manager with the pager fragment.
            MultiPageShareDialogInjector.injectIssuePagerConfiguration(multiPageShareDialogFragment,
                    this.contentLaunchParamsProvider.get());
            MultiPageShareDialogInjector.injectShareManager(multiPageShareDialogFragment,
                    this.appComponentImpl.shareManagerProvider.get());

            return multiPageShareDialogFragment;
        }

        private PresenterStorytellingFragment injectPresenterStorytellingFragment(
                PresenterStorytellingFragment presenterStorytellingFragment) {
            PresenterStorytellingFragmentInjector.injectKioskContext(presenterStorytellingFragment,
                    this.appComponentImpl.kioskContextProvider.get());
            PresenterStorytellingFragmentInjector.injectResourceStore(presenterStorytellingFragment,
                    this.appComponentImpl.resourceStoreProvider.get());
            PresenterStorytellingFragmentInjector.injectIssuePagerConfiguration(presenterStorytellingFragment,
                    this.contentLaunchParamsProvider.get());
            // metadataManager() gives a new interface object per injection over the cached
            // converter.
            PresenterStorytellingFragmentInjector.injectMetadataManager(presenterStorytellingFragment,
                    this.appComponentImpl.metadataManager());
            // Resolving the engine here builds it, and its JavaScript interface factories, if this
            // is the first request in this pager component.
            PresenterStorytellingFragmentInjector.injectStorytellingEngine(presenterStorytellingFragment,
                    this.storytellingEngineProvider.get());
            // The activity-scoped web view context, reached through the activity component held by
            // this component.
            PresenterStorytellingFragmentInjector.injectPurpleWebViewContext(presenterStorytellingFragment,
                    this.activityComponentImpl.purpleWebViewContextProvider.get());

            return presenterStorytellingFragment;
        }

        @Override
        public void inject(IssuePagerFragment issuePagerFragment) {
            injectIssuePagerFragment(issuePagerFragment);
        }

        @Override
        public void inject(MultiPageShareDialogFragment multiPageShareDialogFragment) {
            injectMultiPageShareDialogFragment(multiPageShareDialogFragment);
        }

        @Override
        public void inject(PresenterStorytellingFragment presenterStorytellingFragment) {
            injectPresenterStorytellingFragment(presenterStorytellingFragment);
        }
    }

    /**
     * Collects the configurator module and the fragment for one pager component; the four ancestor
     * components are fixed when the builder is created.
     */
    private static final class IssuePagerComponentBuilder implements IssuePagerComponent.Builder {
        private StorytellingConfigurator issuePagerModule;

        private IssuePagerFragment issuePagerFragment;

        private final AppComponentImpl appComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private final PresenterComponentImpl presenterComponentImpl;

        private final ContentLoaderComponentImpl contentLoaderComponentImpl;

        private IssuePagerComponentBuilder(AppComponentImpl appComponentImpl,
                ActivityComponentImpl activityComponentImpl, PresenterComponentImpl presenterComponentImpl,
                ContentLoaderComponentImpl contentLoaderComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
            this.presenterComponentImpl = presenterComponentImpl;
            this.contentLoaderComponentImpl = contentLoaderComponentImpl;
        }

        @Override
        public IssuePagerComponent build() {
            // Both inputs are required; build() throws IllegalStateException naming whichever one
            // is still null.
            Preconditions.checkBuilderRequirement(this.issuePagerModule, StorytellingConfigurator.class);
            Preconditions.checkBuilderRequirement(this.issuePagerFragment, IssuePagerFragment.class);

            // Each build() creates a new pager component, so its cached engine and view model are
            // never shared with an earlier pager.
            return new IssuePagerComponentImpl(this.appComponentImpl, this.activityComponentImpl,
                    this.presenterComponentImpl, this.contentLoaderComponentImpl, this.issuePagerModule,
                    this.issuePagerFragment);
        }

        @Override
        public IssuePagerComponentBuilder issuePagerFragment(IssuePagerFragment issuePagerFragment) {
            // Rejects null immediately with NullPointerException.
            this.issuePagerFragment = Preconditions.checkNotNull(issuePagerFragment);

            return this;
        }

        @Override
        public IssuePagerComponentBuilder issuePagerModule(StorytellingConfigurator issuePagerModule) {
            // Same null rejection for the configurator module.
            this.issuePagerModule = Preconditions.checkNotNull(issuePagerModule);

            return this;
        }
    }

    /**
     * Collects the ContentRequest and content key for one loader component; the three ancestors
     * are fixed at construction.
     */
    private static final class ContentLoaderComponentBuilder implements ContentLoaderComponent.Builder {
        private ContentRequest contentRequest;

        private String contentKey;

        private final AppComponentImpl appComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private final PresenterComponentImpl presenterComponentImpl;

        private ContentLoaderComponentBuilder(AppComponentImpl appComponentImpl,
                ActivityComponentImpl activityComponentImpl, PresenterComponentImpl presenterComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
            this.presenterComponentImpl = presenterComponentImpl;
        }

        @Override
        public ContentLoaderComponent build() {
            // Both the request and the key must be set; build() throws IllegalStateException for
            // whichever is missing.
            Preconditions.checkBuilderRequirement(this.contentRequest, ContentRequest.class);
            Preconditions.checkBuilderRequirement(this.contentKey, String.class);

            // A new loader component per build(), with its own cached loader and request-derived
            // strings.
            return new ContentLoaderComponentImpl(this.appComponentImpl, this.activityComponentImpl,
                    this.presenterComponentImpl, this.contentRequest, this.contentKey);
        }

        @Override
        public ContentLoaderComponentBuilder contentKey(String contentKey) {
            // Rejects a null key immediately with NullPointerException.
            this.contentKey = Preconditions.checkNotNull(contentKey);

            return this;
        }

        @Override
        public ContentLoaderComponentBuilder contentRequest(ContentRequest contentRequest) {
            // Rejects a null request immediately.
            this.contentRequest = Preconditions.checkNotNull(contentRequest);

            return this;
        }
    }

    /**
     * Collects the content key and OpenContentParams for one presenter component; the application
     * and activity components are fixed at construction.
     */
    private static final class PresenterComponentBuilder implements MultiIssueComponent.Builder {
        private String contentKey;

        private OpenContentParams openContentParams;

        private final AppComponentImpl appComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private PresenterComponentBuilder(AppComponentImpl appComponentImpl,
                ActivityComponentImpl activityComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }

        @Override
        public MultiIssueComponent build() {
            // Both inputs must be set; build() throws IllegalStateException naming the missing
            // one.
            Preconditions.checkBuilderRequirement(this.contentKey, String.class);
            Preconditions.checkBuilderRequirement(this.openContentParams, OpenContentParams.class);

            // A new PresenterModule is created on every build(), so module state never carries
            // from one presenter component to the next.
            return new PresenterComponentImpl(this.appComponentImpl, this.activityComponentImpl, new PresenterModule(),
                    this.contentKey, this.openContentParams);
        }

        @Override
        public PresenterComponentBuilder contentKey(String contentKey) {
            // Rejects a null key immediately with NullPointerException.
            this.contentKey = Preconditions.checkNotNull(contentKey);

            return this;
        }

        @Override
        public PresenterComponentBuilder openContentParams(OpenContentParams openContentParams) {
            // Rejects null params immediately.
            this.openContentParams = Preconditions.checkNotNull(openContentParams);

            return this;
        }
    }

    /**
     * Collects the MainActivity for one activity component; the parent application component is
     * fixed at construction.
     */
    private static final class ActivityComponentBuilder implements AppComponent.Builder {
        private MainActivity mainActivity;

        private final AppComponentImpl appComponentImpl;

        private ActivityComponentBuilder(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public ActivityComponentBuilder mainActivity(MainActivity mainActivity) {
            // Rejects a null activity immediately with NullPointerException.
            this.mainActivity = Preconditions.checkNotNull(mainActivity);

            return this;
        }

        @Override
        public AppComponent build() {
            // Throws IllegalStateException if mainActivity(...) was never called.
            Preconditions.checkBuilderRequirement(this.mainActivity, MainActivity.class);

            // Each build() creates a new activity component, so its action-URL handlers and web
            // view context are never shared between activities.
            return new ActivityComponentImpl(this.appComponentImpl, this.mainActivity);
        }
    }
}

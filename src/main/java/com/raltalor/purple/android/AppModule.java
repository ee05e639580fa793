/*
 * Holds the static construction logic behind the app's dependency graph; the factory classes call
 * these methods with arguments they have already resolved. Bind methods return a concrete
 * implementation unchanged under its interface type, while provide methods build objects, several
 * of them choosing behaviour from RuntimeConfig's release mode. The network pieces chain together:
 * provideHttpUrl and provideHttpClient feed provideRetrofit, and a Retrofit then creates
 * AppStatusApi and PushRegistrationAPI, so APIs built from one Retrofit share its base URL, client
 * and interceptor chain. The methods keep no state; any caching or scoping of their results lies
 * with the callers.
 */
package com.raltalor.purple.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import androidx.room.Room;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.actionurls.ActionUrlMapper;
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager;
import com.raltalor.purple.android.bookmarks.BookmarkDatabase;
import com.raltalor.purple.android.bookmarks.BookmarkManager;
import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.bookmarks.PurpleBookmarkManager;
import com.raltalor.purple.android.bookmarks.PurpleSoftBookmarkManager;
import com.raltalor.purple.android.bookmarks.migrations.Migration_21_ByteState;
import com.raltalor.purple.android.catalog.PurpleAppSharingService;
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl;
import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.config.KeyValueLookup;
import com.raltalor.purple.android.config.PurpleDynamicConfigManager;
import com.raltalor.purple.android.config.ReleaseMode;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.config.SettingsStore;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.content.manager.AndroidContentManager;
import com.raltalor.purple.android.core.PurpleDeviceIdManager;
import com.raltalor.purple.android.core.startup.AppInitializationManager;
import com.raltalor.purple.android.entitlement.PurpleUserManager;
import com.raltalor.purple.android.entitlement.RolesStore;
import com.raltalor.purple.android.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.installreferrer.AndroidInstallReferrerService;
import com.raltalor.purple.android.installreferrer.ReferrerProvider;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.PurpleKioskContext;
import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService;
import com.raltalor.purple.android.menu.AppMenuManager;
import com.raltalor.purple.android.menu.PurpleAppMenuManager;
import com.raltalor.purple.android.plugin.PluginManager;
import com.raltalor.purple.android.plugin.PurplePluginManager;
import com.raltalor.purple.android.push.PurplePushListener;
import com.raltalor.purple.android.push.PurplePushManager;
import com.raltalor.purple.android.push.PushManager;
import com.raltalor.purple.android.push.PushRegistrationAPI;
import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.tracking.PurpleTrackingManager;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.ui.content.PurplePresenterManager;
import com.raltalor.purple.android.ui.errors.PreviewAppErrorReporter;

import dispatchers.DispatcherProvider;
import device.DeviceIdManager;
import errors.ErrorReporter;
import javax.inject.Provider;
import lifecycle.AppLifecycleService;
import metadata.MetadataManager;
import metadata.MetadataManagerImpl;
import database.migrations.AddPageLabelMigration;
import database.migrations.RebuildBookmarksMigration;
import database.migrations.UpdatePresenterMigration;
import database.migrations.RecreateBookmarksMigration;
import database.migrations.AddCreatedTimestampMigration;
import database.migrations.AddSharingColumnsMigration;
import database.migrations.ValidateBookmarkIdMigration;
import database.migrations.AddCustomDataMigration;
import database.migrations.UpdateContentIdMigration;
import database.migrations.RebuildBookmarksWithStateMigration;
import database.migrations.AddIssueTypeMigration;
import database.migrations.RebuildBookmarksWithIssueMigration;
import navigation.PresenterManager;
import network.NetworkInterceptor;
import persistence.PersistentDataService;
import persistence.PreferencesPersistentDataService;
import data.SubscriptionManager;
import persistence.SubscriptionManagerImpl;
import firebase.FirebaseService;
import reporting.ReleaseAppErrorReporter;
import request.DefaultHeadersInterceptor;
import request.HeaderInterceptors;
import request.PurpleManagerRequestUrlBuilder;
import navigation.AppSharingService;
import app.sharing.SharingManager;
import appstatus.AppStatusApi;
import storage.SettingsManager;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.logging.LoggingEventListener;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import retrofit2.Retrofit;

public class AppModule {

    /**
     * Every bind method in this group returns its argument as is; it only widens the static type
     * so consumers depend on the interface rather than on the implementation.
     */
    public static AppMenuManager bindMenuManager(PurpleAppMenuManager menuManager) {
        return menuManager;
    }

    public static BookmarkManager bindBookmarkManager(PurpleBookmarkManager bookmarkManager) {
        return bookmarkManager;
    }

    public static ResourceStore bindResourcesManager(PurpleAppResourcesManager resourcesManager) {
        return resourcesManager;
    }

    public static RolesStore bindUserManager(PurpleUserManager userManager) {
        return userManager;
    }

    /**
     * The dynamic config manager is exposed here as a key-value lookup, separate from
     * ConfigSource, which bindConfiguratorSource maps to RuntimeConfig instead.
     */
    public static KeyValueLookup bindConfigManager(PurpleDynamicConfigManager configManager) {
        return configManager;
    }

    public static ReferrerProvider bindInstallReferrer(AndroidInstallReferrerService service) {
        return service;
    }

    public static AppLifecycleService bindAppLifecycle(DefaultAppLifecycleService appLifecycleService) {
        return appLifecycleService;
    }

    /**
     * The argument is a SettingsManager, the type that provideSettingsStore builds over its own
     * preferences file.
     */
    public static SettingsStore bindSettingsStore(SettingsManager storageManager) {
        return storageManager;
    }

    public static KioskContext bindKioskContext(PurpleKioskContext kioskContext) {
        return kioskContext;
    }

    public static PushManager bindPushManager(PurplePushManager pushManager) {
        return pushManager;
    }

    /**
     * Returns the PurpleDeviceIdManager unchanged; provideSubscriptionManager and
     * provideRequestUrlBuilder read device ids through this DeviceIdManager type.
     */
    public static DeviceIdManager bindDeviceId(PurpleDeviceIdManager purpleDeviceIdManager) {
        return purpleDeviceIdManager;
    }

    public static MetadataManager bindMetadataManager(MetadataManagerImpl metadataRegistry) {
        return metadataRegistry;
    }

    /**
     * Only RELEASE mode turns HTTP logging off; every other mode logs request and response lines
     * with their headers, and HEADERS level never includes bodies.
     */
    public static HttpLoggingInterceptor provideLoggingInterceptor(RuntimeConfig config) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(
                (config.getReleaseMode() == ReleaseMode.RELEASE)
                        ? HttpLoggingInterceptor.Level.NONE
                        : HttpLoggingInterceptor.Level.HEADERS
        );
        return logging;
    }

    /**
     * The device id is read once, at construction, and copied into the new subscription manager;
     * this method does not push later changes from DeviceIdManager to it.
     */
    public static SubscriptionManager provideSubscriptionManager(Application application, PersistentDataService dataService, DeviceIdManager deviceIdManager) {
        Context applicationContext = application.getApplicationContext();
        SubscriptionManager manager = new SubscriptionManagerImpl(applicationContext, dataService);
        manager.setDeviceId(deviceIdManager.getDeviceId());
        return manager;
    }

    /**
     * Each call wraps the given request URL builder in a new NetworkInterceptor.
     */
    public static Interceptor provideNetworkInterceptor(PurpleManagerRequestUrlBuilder requestUrlBuilder) {
        return new NetworkInterceptor(requestUrlBuilder);
    }

    public static PresenterManager providePresenterManager(Application application, RuntimeConfig runtimeConfig) {
        return new PurplePresenterManager(application, runtimeConfig);
    }

    // The kiosk manager is only required as a dependency; it is not passed on.
    public static SharingManager provideSharingManager(ConfigSource configurator, KioskManager manager) {
        return new SharingManager(configurator);
    }

    /**
     * Each call builds a new database object over the file bookmarks.db; nothing here caches it.
     */
    public static BookmarkDatabase provideBookmarkDatabase(Application application) {
        // Room runs migrations by their declared start and end versions, not by list position, so
        // the ByteState step listed between RebuildBookmarksMigration and UpdatePresenterMigration
        // is fine. No upgrade path can be left without a step, or opening an existing database fails.
        return Room.databaseBuilder(application, BookmarkDatabase.class, "bookmarks.db")
                .addMigrations(
                        AddPageLabelMigration.INSTANCE,
                        RebuildBookmarksMigration.INSTANCE,
                        Migration_21_ByteState.INSTANCE,
                        UpdatePresenterMigration.INSTANCE,
                        RecreateBookmarksMigration.INSTANCE,
                        AddCreatedTimestampMigration.INSTANCE,
                        AddSharingColumnsMigration.INSTANCE,
                        ValidateBookmarkIdMigration.INSTANCE,
                        AddCustomDataMigration.INSTANCE,
                        UpdateContentIdMigration.INSTANCE,
                        RebuildBookmarksWithStateMigration.INSTANCE,
                        AddIssueTypeMigration.INSTANCE,
                        RebuildBookmarksWithIssueMigration.INSTANCE
                )
                .build();
    }

    /**
     * The concrete type returned here is what bindBookmarkManager accepts and re-exposes as
     * BookmarkManager.
     */
    public static PurpleBookmarkManager provideBookmarkManager(
            Application application,
            BookmarkDatabase database,
            TrackingManager trackingManager,
            DispatcherProvider dispatcherProvider
    ) {
        return new PurpleBookmarkManager(application, database, trackingManager, dispatcherProvider);
    }

    /**
     * ConfigSource consumers receive the very RuntimeConfig object passed in, because the method
     * returns its argument.
     */
    public static ConfigSource bindConfiguratorSource(RuntimeConfig config) {
        return config;
    }

    /**
     * Arguments arrive as connectivity manager then application, but the constructor takes them
     * the other way round.
     */
    public static ConnectivityService provideConnectivityService(final ConnectivityManager connectivityManager, Application application) {
        return new ConnectivityServiceImpl(application, connectivityManager);
    }

    /**
     * Returns an AssetFileAccess built on the Application, typed as AssetAccess.
     */
    public static AssetAccess provideAssetAccess(Application application) {
        return new AssetFileAccess(application);
    }

    /**
     * Most dependencies are passed as providers rather than instances, so they are resolved only
     * when the plugin manager asks for them; only the Application is needed up front.
     */
    public static PluginManager providePluginManager(
            Application application,
            Provider<ConsentManagementPlatform> consentPlatformProvider,
            Provider<DeviceIdManager> deviceIdProvider,
            Provider<ConfigSource> configProvider,
            Provider<AppLifecycleService> lifecycleProvider,
            Provider<DispatcherProvider> dispatcherProvider,
            Provider<CoroutineScope> coroutineScopeProvider
    ) {
        return new PurplePluginManager(
                application,
                consentPlatformProvider,
                deviceIdProvider,
                configProvider,
                lifecycleProvider,
                dispatcherProvider,
                coroutineScopeProvider
        );
    }

    /**
     * Each call constructs a new PurpleActionUrlManager from the Application, the mapper and the
     * coroutine scope.
     */
    public static ActionUrlManager provideActionUrlManager(Application application, ActionUrlMapper mapper, CoroutineScope coroutineScope) {
        return new PurpleActionUrlManager(application, mapper, coroutineScope);
    }

    /**
     * The parameter named coreProvider is a DispatcherProvider and goes to the mapper unchanged.
     */
    public static ActionUrlMapper provideActionUrlMapper(ResourceStore resources, ErrorReporter errorReporter, DispatcherProvider coreProvider) {
        return new ActionUrlMapper(resources, errorReporter, coreProvider);
    }

    /**
     * Each call delegates to createConsentManagementPlatform on the injected factory; which
     * platform comes back is decided there.
     */
    public static ConsentManagementPlatform provideConsentManagementPlatform(ConsentManagementPlatformFactory consentManagementPlatformFactory) {
        return consentManagementPlatformFactory.createConsentManagementPlatform();
    }

    /**
     * Obtains the storage through AndroidContentManager.getInstance rather than constructing one
     * here.
     */
    public static app.content.storage.StorageManager provideContentStorage(Application application) {
        return AndroidContentManager.getInstance(application);
    }

    public static AppStatusManager provideAppStatusManager(
            Application application,
            RuntimeConfig releaseConfig,
            ConnectivityService connectivityService,
            PersistentDataService dataService,
            AppStatusApi apiService
    ) {
        return new AppStatusManager(application, releaseConfig, connectivityService, dataService, apiService);
    }

    /**
     * Retrofit builds a runtime implementation of the interface from its annotations, using the
     * base URL and client of the given Retrofit.
     */
    public static AppStatusApi provideAppStatusApi(Retrofit retrofit) {
        return retrofit.create(AppStatusApi.class);
    }

    /**
     * TEST mode gets a fresh PreviewAppErrorReporter per call; every other mode, RELEASE included,
     * gets the static ReleaseAppErrorReporter.INSTANCE object.
     */
    public static ErrorReporter provideErrorReporter(RuntimeConfig releaseConfig) {
        return (releaseConfig.getReleaseMode() == ReleaseMode.TEST)
                ? new PreviewAppErrorReporter()
                : ReleaseAppErrorReporter.INSTANCE;
    }

    public static FeedbackEmailHelper provideFeedbackEmailHelper(
            Application application,
            ResourceStore resources,
            DeviceIdManager deviceIdManager,
            KioskContext kioskContext,
            PresenterManager navigator,
            TrackingManager trackingManager,
            ErrorReporter errorReporter
    ) {
        return new FeedbackEmailHelper(application, resources, deviceIdManager, trackingManager, errorReporter);
    }

    /**
     * App id, release mode and app version are read from the config once, when the builder is
     * constructed, alongside the device id manager.
     */
    public static PurpleManagerRequestUrlBuilder provideRequestUrlBuilder(
            Application application,
            RuntimeConfig releaseConfig,
            DeviceIdManager deviceIdManager
    ) {
        return new PurpleManagerRequestUrlBuilder(
                application,
                releaseConfig.getAppId(),
                releaseConfig.getReleaseMode(),
                releaseConfig.getAppVersion(),
                deviceIdManager
        );
    }

    /**
     * The Gson converter handles request and response bodies for every API this Retrofit creates,
     * and all calls go through the given OkHttpClient with its interceptors.
     */
    public static Retrofit provideRetrofit(OkHttpClient httpClient, HttpUrl httpUrl) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .baseUrl(httpUrl)
                .build();
    }

    /**
     * The base URL comes from the config's manager base URL; HttpUrl.get throws
     * IllegalArgumentException if that string is not a valid http or https URL.
     */
    public static HttpUrl provideHttpUrl(RuntimeConfig config) {
        return HttpUrl.get(config.getManagerBaseUrl())
                .newBuilder()
                .addEncodedPathSegments("")
                .build();
    }

    /**
     * Interceptor order matters: OkHttp runs application interceptors in the order added, so the
     * injected set runs first in its iteration order and the logging interceptor runs last, seeing
     * the request after their changes.
     */
    public static OkHttpClient provideHttpClient(
            RuntimeConfig config,
            Set<Interceptor> interceptors,
            HttpLoggingInterceptor loggingInterceptor
    ) {
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // The event listener logs connection and call events, and is attached only in TEST mode.
        if (config.getReleaseMode() == ReleaseMode.TEST) {
            LoggingEventListener.Factory eventListenerFactory = new LoggingEventListener.Factory();
            httpClientBuilder.eventListenerFactory(eventListenerFactory);
        }
        // As a network interceptor, DefaultHeadersInterceptor runs after all application
        // interceptors, so headers it adds are not visible to the logging interceptor.
        httpClientBuilder.addNetworkInterceptor(new DefaultHeadersInterceptor());
        for (Interceptor interceptor : interceptors) {
            httpClientBuilder.addInterceptor(interceptor);
        }
        httpClientBuilder.addInterceptor(loggingInterceptor);
        // Only the read timeout is changed; connect and write timeouts keep OkHttp's defaults.
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        return httpClientBuilder.build();
    }

    /**
     * Works the same way as provideAppStatusApi, so push registration calls get the base URL and
     * interceptors of the Retrofit passed in.
     */
    public static PushRegistrationAPI provideRemotePushApi(Retrofit retrofit) {
        return retrofit.create(PushRegistrationAPI.class);
    }

    public static PurplePushManager providePushManager(
            Application application,
            FirebaseService firebaseService,
            RuntimeConfig config,
            PushRegistrationAPI registrationAPI,
            PersistentDataService dataService,
            MetadataManager metadataManager,
            DispatcherProvider dispatcherProvider
    ) {
        return new PurplePushManager(application, firebaseService, config, registrationAPI, dataService, metadataManager, dispatcherProvider);
    }

    public static PurplePushListener providePushListener(Application application) {
        return new PurplePushListener(application);
    }

    /**
     * Wraps whatever SharedPreferences is injected; provideSettingsStore, by contrast, opens its
     * own app_settings file.
     */
    public static PersistentDataService provideAppPreferences(Resources resources, SharedPreferences preferences) {
        return new PreferencesPersistentDataService(resources, preferences);
    }

    /**
     * Settings live in a private preferences file named app_settings, separate from the injected
     * preferences of provideAppPreferences and from the softbookmarks file, and a second
     * PreferencesPersistentDataService is built here for it rather than reusing an injected one.
     */
    public static SettingsManager provideSettingsStore(Application application) {
        Resources resources = application.getResources();
        SharedPreferences preferences = application.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        PersistentDataService store = new PreferencesPersistentDataService(resources, preferences);
        return new SettingsManager(application, store);
    }

    /**
     * The soft bookmark manager stores its data in the preferences passed here; which file they
     * come from is decided by the caller.
     */
    public static BookmarkStore provideSoftBookmarkManager(SharedPreferences preferences) {
        return new PurpleSoftBookmarkManager(preferences);
    }

    /**
     * The tracking manager depends on ActionUrlManager and PushManager, so both must be resolvable
     * before tracking can be created.
     */
    public static TrackingManager provideTrackingManager(
            Application application,
            ResourceStore resources,
            RuntimeConfig config,
            ActionUrlManager actionUrlManager,
            DeviceIdManager deviceManager,
            PushManager pushManager,
            ErrorReporter errorReporter,
            ConsentManagementPlatform consentManagementPlatform,
            DispatcherProvider dispatcherProvider,
            CoroutineScope coroutineScope
    ) {
        return new PurpleTrackingManager(
                application,
                resources,
                config,
                actionUrlManager,
                deviceManager,
                pushManager,
                errorReporter,
                consentManagementPlatform,
                dispatcherProvider,
                coroutineScope
        );
    }

    /**
     * coreProvider is a DispatcherProvider, and the manager is built from nothing else.
     */
    public static AppInitializationManager provideAppInitializationManager(DispatcherProvider coreProvider) {
        return new AppInitializationManager(coreProvider);
    }

    /**
     * The RegistryMatcher starts empty, so no custom value transforms are registered;
     * AnnotationStrategy lets classes pick converters through Simple XML's annotations.
     */
    public static Serializer provideSerializer() {
        RegistryMatcher matcher = new RegistryMatcher();
        return new Persister(new AnnotationStrategy(), matcher);
    }

    /**
     * Passes the name PKAndroid and the header_interceptor_value string resource to
     * HeaderInterceptors.create.
     */
    public static Interceptor provideHeaderInterceptor(Application application) {
        return HeaderInterceptors.create("PKAndroid", application.getString(R.string.header_interceptor_value));
    }

    /**
     * Opens the private softbookmarks preferences file; Android returns the same preferences
     * object for the same name within a process.
     */
    public static SharedPreferences provideSoftBookmarkPreferences(Application application) {
        return application.getSharedPreferences("softbookmarks", Context.MODE_PRIVATE);
    }

    /**
     * Each call constructs a new PurpleAppSharingService from the Application and RuntimeConfig.
     */
    public static AppSharingService provideAppSharingService(Application application, RuntimeConfig config) {
        return new PurpleAppSharingService(application, config);
    }

}

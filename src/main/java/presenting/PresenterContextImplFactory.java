/*
 * Dagger factory that assembles a PurplePresenterContext from sixteen app-level services. The
 * constructor only stores one provider per service. get() resolves all sixteen at that moment and
 * passes them to newInstance, which calls the PurplePresenterContext constructor, so every get()
 * yields a new context; whether the services inside are shared is up to each provider. The sixteen
 * values travel in one fixed order through the constructor, create, get and newInstance.
 */
package presenting;

import app.purple.PurplePresenterContext;
import app.content.storage.StorageManager;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.bookmarks.BookmarkManager;
import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.config.SettingsStore;
import com.raltalor.purple.android.entitlement.RolesStore;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import com.raltalor.purple.android.menu.AppMenuManager;
import com.raltalor.purple.android.plugin.PluginManager;
import com.raltalor.purple.android.presenter.ContentPresenter;
import com.raltalor.purple.android.tracking.TrackingManager;
import metadata.MetadataManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory of the presenter context of a presenter component (its services from the app graph).
 */
public final class PresenterContextImplFactory implements Factory<PurplePresenterContext> {
  /**
   * Each field is final and set once in the constructor. None is read before get(), so building
   * the factory creates no service.
   */
  private final Provider<AppMenuManager> appMenuManagerProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<BookmarkStore> bookmarkStoreProvider;

  private final Provider<SettingsStore> storageConfigProvider;

  private final Provider<ActionUrlManager> actionUrlManagerProvider;

  private final Provider<BookmarkManager> bookmarkManagerProvider;

  private final Provider<ContentPresenter> contentPresenterProvider;

  private final Provider<RolesStore> userManagerProvider;

  private final Provider<StorageManager> contentStorageProvider;

  private final Provider<KioskContext> kioskContextProvider;

  private final Provider<KioskManager> kioskManagerProvider;

  private final Provider<IssueContentManager> issueContentManagerProvider;

  private final Provider<KioskPurchasesManager> kioskPurchasesManagerProvider;

  /**
   * The same ConfigSource type that the onboarding factories in this code take from their
   * runtime-settings provider.
   */
  private final Provider<ConfigSource> runtimeSettingsProvider;

  private final Provider<MetadataManager> metadataManagerProvider;

  private final Provider<PluginManager> pluginManagerProvider;

  /**
   * The parameter order matches the order in which get() passes values to newInstance. A null
   * provider is stored without a check and fails only when get() calls it.
   */
  public PresenterContextImplFactory(
      Provider<AppMenuManager> appMenuManagerProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<BookmarkStore> bookmarkStoreProvider,
      Provider<SettingsStore> storageConfigProvider,
      Provider<ActionUrlManager> actionUrlManagerProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<ContentPresenter> contentPresenterProvider,
      Provider<RolesStore> userManagerProvider,
      Provider<StorageManager> contentStorageProvider,
      Provider<KioskContext> kioskContextProvider,
      Provider<KioskManager> kioskManagerProvider,
      Provider<IssueContentManager> issueContentManagerProvider,
      Provider<KioskPurchasesManager> kioskPurchasesManagerProvider,
      Provider<ConfigSource> runtimeSettingsProvider,
      Provider<MetadataManager> metadataManagerProvider,
      Provider<PluginManager> pluginManagerProvider) {
    this.appMenuManagerProvider = appMenuManagerProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.bookmarkStoreProvider = bookmarkStoreProvider;
    this.storageConfigProvider = storageConfigProvider;
    this.actionUrlManagerProvider = actionUrlManagerProvider;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
    this.contentPresenterProvider = contentPresenterProvider;
    this.userManagerProvider = userManagerProvider;
    this.contentStorageProvider = contentStorageProvider;
    this.kioskContextProvider = kioskContextProvider;
    this.kioskManagerProvider = kioskManagerProvider;
    this.issueContentManagerProvider = issueContentManagerProvider;
    this.kioskPurchasesManagerProvider = kioskPurchasesManagerProvider;
    this.runtimeSettingsProvider = runtimeSettingsProvider;
    this.metadataManagerProvider = metadataManagerProvider;
    this.pluginManagerProvider = pluginManagerProvider;
  }

  @Override
  public PurplePresenterContext get() {
    // Each provider is asked exactly once per call, in declaration order. A provider that builds a
    // new object per call gives each context its own instance, and if any provider throws, no
    // context is built.
    return newInstance(
        appMenuManagerProvider.get(),
        trackingManagerProvider.get(),
        bookmarkStoreProvider.get(),
        storageConfigProvider.get(),
        actionUrlManagerProvider.get(),
        bookmarkManagerProvider.get(),
        contentPresenterProvider.get(),
        userManagerProvider.get(),
        contentStorageProvider.get(),
        kioskContextProvider.get(),
        kioskManagerProvider.get(),
        issueContentManagerProvider.get(),
        kioskPurchasesManagerProvider.get(),
        runtimeSettingsProvider.get(),
        metadataManagerProvider.get(),
        pluginManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same sixteen providers in the same order.
   */
  public static PresenterContextImplFactory create(
      Provider<AppMenuManager> appMenuManagerProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<BookmarkStore> bookmarkStoreProvider,
      Provider<SettingsStore> storageConfigProvider,
      Provider<ActionUrlManager> actionUrlManagerProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<ContentPresenter> contentPresenterProvider,
      Provider<RolesStore> userManagerProvider,
      Provider<StorageManager> contentStorageProvider,
      Provider<KioskContext> kioskContextProvider,
      Provider<KioskManager> kioskManagerProvider,
      Provider<IssueContentManager> issueContentManagerProvider,
      Provider<KioskPurchasesManager> kioskPurchasesManagerProvider,
      Provider<ConfigSource> runtimeSettingsProvider,
      Provider<MetadataManager> metadataManagerProvider,
      Provider<PluginManager> pluginManagerProvider) {
    return new PresenterContextImplFactory(appMenuManagerProvider, trackingManagerProvider, bookmarkStoreProvider, storageConfigProvider, actionUrlManagerProvider, bookmarkManagerProvider, contentPresenterProvider, userManagerProvider, contentStorageProvider, kioskContextProvider, kioskManagerProvider, issueContentManagerProvider, kioskPurchasesManagerProvider, runtimeSettingsProvider, metadataManagerProvider, pluginManagerProvider);
  }

  /**
   * Takes resolved services rather than providers, so a caller already holding them can build a
   * context without a factory.
   */
  public static PurplePresenterContext newInstance(
      AppMenuManager appMenuManager,
      TrackingManager trackingManager,
      BookmarkStore bookmarkStore,
      SettingsStore storageConfig,
      ActionUrlManager actionUrlManager,
      BookmarkManager bookmarkManager,
      ContentPresenter contentPresenter,
      RolesStore userManager,
      StorageManager contentStorage,
      KioskContext kioskContext,
      KioskManager kioskManager,
      IssueContentManager issueContentManager,
      KioskPurchasesManager kioskPurchasesManager,
      ConfigSource runtimeSettings,
      MetadataManager metadataManager,
      PluginManager pluginManager) {
    // All sixteen parameter types differ, so passing two arguments in swapped positions fails to
    // compile rather than wiring the wrong service.
    return new PurplePresenterContext(appMenuManager, trackingManager, bookmarkStore, storageConfig, actionUrlManager, bookmarkManager, contentPresenter, userManager, contentStorage, kioskContext, kioskManager, issueContentManager, kioskPurchasesManager, runtimeSettings, metadataManager, pluginManager);
  }
}

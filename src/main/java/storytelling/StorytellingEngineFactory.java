/*
 * Builds the issue pager's StorytellingEngine by resolving twenty-two providers and passing their
 * values, in a fixed order, to StorytellingConfigurator.buildStorytellingEngine. The providers
 * cover the application and its resources, the FileAccess content source, the dispatchers, the
 * issue services, one bridge factory per JavaScript interface, the catalog repository and the
 * pager fragment itself. Construction only stores providers and all resolution happens in get().
 * The graph's scoping of each dependency therefore decides which instances the engine shares with
 * other consumers.
 */
package storytelling;

import android.app.Application;
import android.content.res.Resources;
import app.content.storage.DownloadableIssueService;
import app.presenter.di.StorytellingConfigurator;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.ui.web.AppJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.BookmarkJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ConsentJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ContentJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.EntitlementJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.IssueJavaScriptInterfaceFactoryFactory;
import com.raltalor.purple.android.ui.web.IssuePagerJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.KioskJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.MediaJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ShareJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.StateJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.StoreJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.TrackingJavaScriptInterfaceFactory;
import com.raltalor.purple.storytellingengine.android.FileAccess;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * The issue pager's storytelling engine, built by the module (buildStorytellingEngine) with the pager's content and
 * the bridge factories of the component. The component's factory names (Kiosk, Context, Util, Layout, Async,
 * Purchases) are sub-interfaces of the bridge factories they stand for, hence the wildcard providers.
 */
public final class StorytellingEngineFactory implements Factory<StorytellingEngine> {
  /**
   * The module that owns the engine-building logic; get() delegates to it and adds only the null
   * check.
   */
  private final StorytellingConfigurator module;
  /**
   * The Application, Resources and ResourceStore providers give the engine app-wide context; like
   * the rest, they are resolved again on every get().
   */
  private final Provider<Application> application;
  /**
   * Wildcard-typed so that a provider declared for a FileAccess subtype can be passed without a
   * cast.
   */
  private final Provider<? extends FileAccess> contentSource;
  private final Provider<DispatcherProvider> dispatchers;
  private final Provider<Resources> resources;
  private final Provider<ResourceStore> resourceStore;
  private final Provider<IssueContentManager> issueContentManager;
  private final Provider<DownloadableIssueService> downloadableIssueService;
  /**
   * The bridge factory providers from here down to tracking are wildcard-typed for the same reason
   * as contentSource: each can be bound to a provider of a narrower factory type.
   */
  private final Provider<? extends AppJavaScriptInterfaceFactory> app;
  private final Provider<? extends BookmarkJavaScriptInterfaceFactory> bookmarks;
  private final Provider<? extends KioskJavaScriptInterfaceFactory> kiosk;
  private final Provider<? extends ConsentJavaScriptInterfaceFactory> consent;
  /**
   * Field names follow the component's factory names, not the interface types: context holds the
   * content bridge factory, util the issue one, layout the share one, async the state one and
   * purchases the store one.
   */
  private final Provider<? extends ContentJavaScriptInterfaceFactory> context;
  private final Provider<? extends EntitlementJavaScriptInterfaceFactory> entitlement;
  private final Provider<? extends IssueJavaScriptInterfaceFactoryFactory> util;
  private final Provider<? extends IssuePagerJavaScriptInterfaceFactory> issuePager;
  private final Provider<? extends MediaJavaScriptInterfaceFactory> media;
  private final Provider<? extends ShareJavaScriptInterfaceFactory> layout;
  private final Provider<? extends StateJavaScriptInterfaceFactory> async;
  private final Provider<? extends StoreJavaScriptInterfaceFactory> purchases;
  private final Provider<? extends TrackingJavaScriptInterfaceFactory> tracking;
  private final Provider<GraphQLCatalogRepository> graphQLCatalogRepository;
  /**
   * The pager fragment is itself a dependency, so this factory works only where the graph can
   * supply that fragment instance; get() reads it on each call.
   */
  private final Provider<IssuePagerFragment> issuePagerFragment;

  /**
   * Private, so instances come only from create(); the constructor just stores the providers
   * without calling any of them.
   */
  private StorytellingEngineFactory(StorytellingConfigurator module, Provider<Application> application,
      Provider<? extends FileAccess> contentSource, Provider<DispatcherProvider> dispatchers,
      Provider<Resources> resources, Provider<ResourceStore> resourceStore,
      Provider<IssueContentManager> issueContentManager, Provider<DownloadableIssueService> downloadableIssueService,
      Provider<? extends AppJavaScriptInterfaceFactory> app,
      Provider<? extends BookmarkJavaScriptInterfaceFactory> bookmarks,
      Provider<? extends KioskJavaScriptInterfaceFactory> kiosk,
      Provider<? extends ConsentJavaScriptInterfaceFactory> consent,
      Provider<? extends ContentJavaScriptInterfaceFactory> context,
      Provider<? extends EntitlementJavaScriptInterfaceFactory> entitlement,
      Provider<? extends IssueJavaScriptInterfaceFactoryFactory> util,
      Provider<? extends IssuePagerJavaScriptInterfaceFactory> issuePager,
      Provider<? extends MediaJavaScriptInterfaceFactory> media,
      Provider<? extends ShareJavaScriptInterfaceFactory> layout,
      Provider<? extends StateJavaScriptInterfaceFactory> async,
      Provider<? extends StoreJavaScriptInterfaceFactory> purchases,
      Provider<? extends TrackingJavaScriptInterfaceFactory> tracking,
      Provider<GraphQLCatalogRepository> graphQLCatalogRepository, Provider<IssuePagerFragment> issuePagerFragment) {
    this.module = module;
    this.application = application;
    this.contentSource = contentSource;
    this.dispatchers = dispatchers;
    this.resources = resources;
    this.resourceStore = resourceStore;
    this.issueContentManager = issueContentManager;
    this.downloadableIssueService = downloadableIssueService;
    this.app = app;
    this.bookmarks = bookmarks;
    this.kiosk = kiosk;
    this.consent = consent;
    this.context = context;
    this.entitlement = entitlement;
    this.util = util;
    this.issuePager = issuePager;
    this.media = media;
    this.layout = layout;
    this.async = async;
    this.purchases = purchases;
    this.tracking = tracking;
    this.graphQLCatalogRepository = graphQLCatalogRepository;
    this.issuePagerFragment = issuePagerFragment;
  }

  /**
   * No caching: each call builds a new engine and resolves every provider again.
   */
  @Override
  public StorytellingEngine get() {
    // Arguments are positional and must follow buildStorytellingEngine's parameter order. Java
    // evaluates them left to right, so a provider that throws stops the build before later
    // providers are touched. A null result from the module ends in a NullPointerException instead
    // of a null engine.
    return Preconditions.checkNotNullFromProvides(module.buildStorytellingEngine(application.get(),
        contentSource.get(), dispatchers.get(), resources.get(), resourceStore.get(), issueContentManager.get(),
        downloadableIssueService.get(), app.get(), bookmarks.get(), kiosk.get(), consent.get(), context.get(),
        entitlement.get(), util.get(), issuePager.get(), media.get(), layout.get(), async.get(), purchases.get(),
        tracking.get(), graphQLCatalogRepository.get(), issuePagerFragment.get()));
  }

  /**
   * Static entry point that takes the same providers in the same order as the constructor; it
   * performs no checks and resolves nothing.
   */
  public static StorytellingEngineFactory create(StorytellingConfigurator module, Provider<Application> application,
      Provider<? extends FileAccess> contentSource, Provider<DispatcherProvider> dispatchers,
      Provider<Resources> resources, Provider<ResourceStore> resourceStore,
      Provider<IssueContentManager> issueContentManager, Provider<DownloadableIssueService> downloadableIssueService,
      Provider<? extends AppJavaScriptInterfaceFactory> app,
      Provider<? extends BookmarkJavaScriptInterfaceFactory> bookmarks,
      Provider<? extends KioskJavaScriptInterfaceFactory> kiosk,
      Provider<? extends ConsentJavaScriptInterfaceFactory> consent,
      Provider<? extends ContentJavaScriptInterfaceFactory> context,
      Provider<? extends EntitlementJavaScriptInterfaceFactory> entitlement,
      Provider<? extends IssueJavaScriptInterfaceFactoryFactory> util,
      Provider<? extends IssuePagerJavaScriptInterfaceFactory> issuePager,
      Provider<? extends MediaJavaScriptInterfaceFactory> media,
      Provider<? extends ShareJavaScriptInterfaceFactory> layout,
      Provider<? extends StateJavaScriptInterfaceFactory> async,
      Provider<? extends StoreJavaScriptInterfaceFactory> purchases,
      Provider<? extends TrackingJavaScriptInterfaceFactory> tracking,
      Provider<GraphQLCatalogRepository> graphQLCatalogRepository, Provider<IssuePagerFragment> issuePagerFragment) {
    // Passes every provider straight through; a provider supplied as null is only noticed when
    // get() dereferences it.
    return new StorytellingEngineFactory(module, application, contentSource, dispatchers, resources, resourceStore,
        issueContentManager, downloadableIssueService, app, bookmarks, kiosk, consent, context, entitlement, util,
        issuePager, media, layout, async, purchases, tracking, graphQLCatalogRepository, issuePagerFragment);
  }
}

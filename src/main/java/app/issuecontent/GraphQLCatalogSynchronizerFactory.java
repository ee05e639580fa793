/*
 * Builds the GraphQLCatalogSynchronizer by resolving nine dependencies and handing them to
 * CatalogModule.provideGraphQLCatalogSynchronizer. Unlike the repository factory, get() resolves
 * every provider at once, so creating a synchronizer also creates or fetches the repository,
 * purchases, kiosk, issue content, cleanup, database, persistence and bookmark objects up front.
 * CatalogSyncFactory forwards a provider of this type without calling get() on it.
 */
package app.issuecontent;

import javax.inject.Provider;
import android.app.Application;
import com.raltalor.purple.android.bookmarks.BookmarkManager;
import com.raltalor.purple.android.catalog.GraphQLCatalogSynchronizer;
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.kiosk.CatalogModule;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import persistence.PersistentDataService;

public final class GraphQLCatalogSynchronizerFactory implements Factory<GraphQLCatalogSynchronizer> {
  private final CatalogModule catalogModule;

  private final Provider<Application> applicationProvider;

  /**
   * Resolving this runs whatever binding supplies GraphQLCatalogRepository, so that cost is paid
   * inside this factory's get().
   */
  private final Provider<GraphQLCatalogRepository> repositoryProvider;

  private final Provider<KioskPurchasesManager> purchasesProvider;

  private final Provider<KioskManager> kioskManagerProvider;

  /**
   * Resolved at once here, whereas GraphQLCatalogRepositoryFactory keeps its IssueContentManager
   * behind a provider.
   */
  private final Provider<IssueContentManager> issueContentProvider;

  /**
   * Supplies the IssueDownloadController that newInstance receives as cleanupManager;
   * IssueCleanupFactory produces this type from a PurpleIssueCleanupManager.
   */
  private final Provider<IssueDownloadController> cleanupProvider;

  private final Provider<CatalogDatabase> databaseProvider;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  private final Provider<BookmarkManager> bookmarkManagerProvider;

  /**
   * Every argument is stored without a check; a null provider shows up only when get()
   * dereferences it.
   */
  public GraphQLCatalogSynchronizerFactory(CatalogModule catalogModule,
      Provider<Application> applicationProvider,
      Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<KioskPurchasesManager> purchasesProvider,
      Provider<KioskManager> kioskManagerProvider,
      Provider<IssueContentManager> issueContentProvider,
      Provider<IssueDownloadController> cleanupProvider,
      Provider<CatalogDatabase> databaseProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<BookmarkManager> bookmarkManagerProvider) {
    this.catalogModule = catalogModule;
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.purchasesProvider = purchasesProvider;
    this.kioskManagerProvider = kioskManagerProvider;
    this.issueContentProvider = issueContentProvider;
    this.cleanupProvider = cleanupProvider;
    this.databaseProvider = databaseProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
  }

  @Override
  public GraphQLCatalogSynchronizer get() {
    // Providers are resolved in parameter order, so a failure in databaseProvider, say, leaves
    // persistentDataServiceProvider and bookmarkManagerProvider unasked and no synchronizer is
    // built.
    return newInstance(catalogModule, applicationProvider.get(), repositoryProvider.get(), purchasesProvider.get(), kioskManagerProvider.get(), issueContentProvider.get(), cleanupProvider.get(), databaseProvider.get(), persistentDataServiceProvider.get(), bookmarkManagerProvider.get());
  }

  /**
   * Static counterpart to the constructor; the ten arguments keep the constructor's order.
   */
  public static GraphQLCatalogSynchronizerFactory create(CatalogModule catalogModule,
      Provider<Application> applicationProvider,
      Provider<GraphQLCatalogRepository> repositoryProvider,
      Provider<KioskPurchasesManager> purchasesProvider,
      Provider<KioskManager> kioskManagerProvider,
      Provider<IssueContentManager> issueContentProvider,
      Provider<IssueDownloadController> cleanupProvider,
      Provider<CatalogDatabase> databaseProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<BookmarkManager> bookmarkManagerProvider) {
    return new GraphQLCatalogSynchronizerFactory(catalogModule, applicationProvider, repositoryProvider, purchasesProvider, kioskManagerProvider, issueContentProvider, cleanupProvider, databaseProvider, persistentDataServiceProvider, bookmarkManagerProvider);
  }

  /**
   * The module is the first argument and is not forwarded; the other nine parameters are passed on
   * in their declared order.
   */
  public static GraphQLCatalogSynchronizer newInstance(CatalogModule instance,
      Application application, GraphQLCatalogRepository repository,
      KioskPurchasesManager purchasesManager, KioskManager kioskManager,
      IssueContentManager issueContentManager, IssueDownloadController cleanupManager,
      CatalogDatabase database, PersistentDataService persistentDataService,
      BookmarkManager bookmarkManager) {
    // Argument order must match provideGraphQLCatalogSynchronizer; a null return fails in
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideGraphQLCatalogSynchronizer(application, repository, purchasesManager, kioskManager, issueContentManager, cleanupManager, database, persistentDataService, bookmarkManager));
  }
}

/*
 * Assembles a PurpleBookmarkManager from four inputs: the Application, a BookmarkDatabase, a
 * TrackingManager and a DispatcherProvider. get pulls each from its own provider and passes them
 * to providePurpleBookmarkManager, which forwards them to AppModule.provideBookmarkManager and
 * throws a NullPointerException if that returns null. The static create and provide methods let
 * wiring code build the factory, or the manager itself, without going through get.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.bookmarks.BookmarkDatabase;
import com.raltalor.purple.android.bookmarks.PurpleBookmarkManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

public final class PurpleBookmarkManagerFactory implements Factory<PurpleBookmarkManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<BookmarkDatabase> bookmarkDatabaseProvider;

  private final Provider<TrackingManager> trackerProvider;

  /**
   * A provider whose product is itself a DispatcherProvider; it is called once per manager built.
   */
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  public PurpleBookmarkManagerFactory(Provider<Application> applicationProvider,
      Provider<BookmarkDatabase> bookmarkDatabaseProvider,
      Provider<TrackingManager> trackerProvider,
      Provider<DispatcherProvider> dispatcherProviderProvider) {
    // Only stores the providers; nothing is resolved until get runs.
    this.applicationProvider = applicationProvider;
    this.bookmarkDatabaseProvider = bookmarkDatabaseProvider;
    this.trackerProvider = trackerProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
  }

  public static PurpleBookmarkManagerFactory create(Provider<Application> applicationProvider,
      Provider<BookmarkDatabase> bookmarkDatabaseProvider,
      Provider<TrackingManager> trackerProvider,
      Provider<DispatcherProvider> dispatcherProviderProvider) {
    return new PurpleBookmarkManagerFactory(applicationProvider, bookmarkDatabaseProvider, trackerProvider, dispatcherProviderProvider);
  }

  /**
   * The four values are passed to AppModule positionally, in the same order as these parameters.
   */
  public static PurpleBookmarkManager providePurpleBookmarkManager(Application application,
      BookmarkDatabase bookmarkDatabase, TrackingManager tracker,
      DispatcherProvider dispatcherProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideBookmarkManager(application, bookmarkDatabase, tracker, dispatcherProvider));
  }

  @Override
  public PurpleBookmarkManager get() {
    // Every call resolves all four providers and builds through AppModule again; no manager is
    // cached here.
    return providePurpleBookmarkManager(applicationProvider.get(), bookmarkDatabaseProvider.get(), trackerProvider.get(), dispatcherProviderProvider.get());
  }
}

/*
 * Dagger factory that asks AppModule.provideBookmarkDatabase for a BookmarkDatabase on every get,
 * using the Application the provider gives at that moment.
 */
package com.raltalor.purple.android;

import android.app.Application;
import com.raltalor.purple.android.bookmarks.BookmarkDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for BookmarkDatabase (a binding of the app component).
 */
public final class BookmarkDatabaseFactory implements Factory<BookmarkDatabase> {
  private final Provider<Application> applicationProvider;

  public BookmarkDatabaseFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BookmarkDatabase get() {
    // Nothing is cached here, so each get calls the provide method again.
    return newInstance(applicationProvider.get());
  }

  public static BookmarkDatabaseFactory create(Provider<Application> applicationProvider) {
    return new BookmarkDatabaseFactory(applicationProvider);
  }

  public static BookmarkDatabase newInstance(Application application) {
    return AppModule.provideBookmarkDatabase(application);
  }
}

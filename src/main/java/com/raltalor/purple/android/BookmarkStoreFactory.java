/*
 * Builds a BookmarkStore from SharedPreferences: get fetches the preferences from its provider and
 * passes them to AppModule.provideSoftBookmarkManager, whose result must be non-null.
 */
package com.raltalor.purple.android;

import android.content.SharedPreferences;

import com.raltalor.purple.android.bookmarks.BookmarkStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BookmarkStoreFactory implements Factory<BookmarkStore> {
  private final Provider<SharedPreferences> preferencesProvider;

  public BookmarkStoreFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static BookmarkStoreFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new BookmarkStoreFactory(preferencesProvider);
  }

  public static BookmarkStore provideBookmarkStore(SharedPreferences preferences) {
    // A null from AppModule makes checkNotNullFromProvides throw a NullPointerException instead of
    // returning null to the caller.
    return Preconditions.checkNotNullFromProvides(AppModule.provideSoftBookmarkManager(preferences));
  }

  @Override
  public BookmarkStore get() {
    // Nothing is cached: every call goes through the provider and AppModule again.
    return provideBookmarkStore(preferencesProvider.get());
  }
}

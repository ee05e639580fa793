/*
 * Exposes a PurpleBookmarkManager under the BookmarkManager type: get pulls the concrete manager
 * from its provider and passes it through AppModule.bindBookmarkManager, whose result is
 * null-checked before it is returned.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.bookmarks.BookmarkManager;
import com.raltalor.purple.android.bookmarks.PurpleBookmarkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BookmarkManagerFactory implements Factory<BookmarkManager> {
    private final Provider<PurpleBookmarkManager> purpleBookmarkManagerProvider;
    public BookmarkManagerFactory(final Provider<PurpleBookmarkManager> provider) {
        this.purpleBookmarkManagerProvider = provider;
    }
    public static BookmarkManagerFactory create(final Provider<PurpleBookmarkManager> provider) {
        return new BookmarkManagerFactory(provider);
    }
    public static BookmarkManager newInstance(final PurpleBookmarkManager purpleBookmarkManager) {
        // Whether the same manager object comes back each time depends on the module and on the
        // provider's scope, since this class keeps nothing between calls.
        return Preconditions.checkNotNullFromProvides(AppModule.bindBookmarkManager(purpleBookmarkManager));
    }
    @Override
    public BookmarkManager get() {
        return newInstance(purpleBookmarkManagerProvider.get());
    }
}

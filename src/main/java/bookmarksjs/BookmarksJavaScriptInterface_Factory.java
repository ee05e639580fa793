/*
 * Builds the bookmark JavaScript interface for a given web view and content accessor. The
 * dispatchers and the bookmark manager come from providers, and the other two values come from the
 * caller of get. It implements no Factory interface, since no instance can be built without the
 * caller's two values.
 */
package bookmarksjs;

import android.webkit.WebView;
import app.presenter.di.ContentAccessor;
import com.raltalor.purple.android.bookmarks.BookmarkManager;
import com.raltalor.purple.android.ui.web.bookmark.BookmarkJavaScriptInterface;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;

/**
 * Creates BookmarkJavaScriptInterfaces: the shared services come from the component, the web view and the rest from
 * the caller (see BookmarksJavaScriptInterfaceFactory_Impl).
 */
public final class BookmarksJavaScriptInterface_Factory {
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<BookmarkManager> bookmarkManagerProvider;

  public BookmarksJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<BookmarkManager> bookmarkManagerProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
  }

  public BookmarkJavaScriptInterface get(WebView webView, ContentAccessor issuePagesPager) {
    // Caller values and provided values are interleaved: web view, dispatchers, bookmark manager,
    // then the accessor last, which is the order the constructor takes.
    return newInstance(webView, dispatcherProviderProvider.get(), bookmarkManagerProvider.get(), issuePagesPager);
  }

  public static BookmarksJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<BookmarkManager> bookmarkManagerProvider) {
    return new BookmarksJavaScriptInterface_Factory(dispatcherProviderProvider, bookmarkManagerProvider);
  }

  /**
   * Builds the interface directly from ready values; get uses this as well.
   */
  public static BookmarkJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, BookmarkManager bookmarkManager, ContentAccessor issuePagesPager) {
    return new BookmarkJavaScriptInterface(webView, dispatcherProvider, bookmarkManager, issuePagesPager);
  }
}

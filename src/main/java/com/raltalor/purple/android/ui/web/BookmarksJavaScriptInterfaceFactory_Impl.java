/*
 * createFactoryProvider builds one instance around the delegate factory and wraps it in Dagger's
 * InstanceFactory, whose provider returns that same instance on every call. create keeps no state
 * of its own: the web view and the pager go straight to delegateFactory.get, so what the bridge
 * holds is decided there.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import app.presenter.di.ContentAccessor;
import bookmarksjs.BookmarksJavaScriptInterface_Factory;
import com.raltalor.purple.android.ui.web.bookmark.BookmarkJavaScriptInterface;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * The BookmarksJavaScriptInterfaceFactory the component hands out: each call creates a new bridge through BookmarksJavaScriptInterface_Factory.
 */
public final class BookmarksJavaScriptInterfaceFactory_Impl implements BookmarksJavaScriptInterfaceFactory {
  private final BookmarksJavaScriptInterface_Factory delegateFactory;

  /**
   * Package-private, so code outside this package obtains the class only through
   * createFactoryProvider.
   */
  BookmarksJavaScriptInterfaceFactory_Impl(BookmarksJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BookmarkJavaScriptInterface create(WebView webView, ContentAccessor issuePagesPager) {
    return delegateFactory.get(webView, issuePagesPager);
  }

  public static Provider<BookmarksJavaScriptInterfaceFactory> createFactoryProvider(BookmarksJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new BookmarksJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}

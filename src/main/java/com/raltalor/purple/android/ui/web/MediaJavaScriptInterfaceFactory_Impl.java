/*
 * createFactoryProvider wraps a single instance in Dagger's InstanceFactory, so the provider
 * returns it on each call. The instance holds nothing but the delegate factory, and create passes
 * the web view unchanged to MediaJavaScriptInterface_Factory.get, which sits beside
 * MediaJavaScriptInterface in the media package.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterface;
import com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterface_Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * The MediaJavaScriptInterfaceFactory the component hands out: each call creates a new bridge through MediaJavaScriptInterface_Factory.
 */
public final class MediaJavaScriptInterfaceFactory_Impl implements MediaJavaScriptInterfaceFactory {
  private final MediaJavaScriptInterface_Factory delegateFactory;

  /**
   * Package-private, so it is reached from outside only through createFactoryProvider.
   */
  MediaJavaScriptInterfaceFactory_Impl(MediaJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MediaJavaScriptInterface create(WebView webView) {
    return delegateFactory.get(webView);
  }

  public static Provider<MediaJavaScriptInterfaceFactory> createFactoryProvider(MediaJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new MediaJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}

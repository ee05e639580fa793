/*
 * One class serves both names: LayoutJavaScriptInterfaceFactory extends
 * ShareJavaScriptInterfaceFactory, so this create returns a ShareJavaScriptInterface.
 * createFactoryProvider wraps one instance in Dagger's InstanceFactory, so that provider returns
 * the same object each time, and create forwards the web view unchanged to
 * LayoutJavaScriptInterface_Factory.get.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.share.ShareJavaScriptInterface;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import layoutjs.LayoutJavaScriptInterface_Factory;

/**
 * The LayoutJavaScriptInterfaceFactory the component hands out: each call creates a new bridge through LayoutJavaScriptInterface_Factory.
 */
public final class LayoutJavaScriptInterfaceFactory_Impl implements LayoutJavaScriptInterfaceFactory {
  private final LayoutJavaScriptInterface_Factory delegateFactory;

  /**
   * Package-private, so it is reached from outside only through createFactoryProvider.
   */
  LayoutJavaScriptInterfaceFactory_Impl(LayoutJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ShareJavaScriptInterface create(WebView webView) {
    return delegateFactory.get(webView);
  }

  public static Provider<LayoutJavaScriptInterfaceFactory> createFactoryProvider(LayoutJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new LayoutJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}

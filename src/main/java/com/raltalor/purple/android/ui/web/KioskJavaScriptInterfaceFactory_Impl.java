/*
 * Outside this package only createFactoryProvider can build this class, and it wraps one instance
 * in Dagger's InstanceFactory, whose provider returns that instance on every call.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import kioskjs.KioskJavaScriptInterface_Factory;

/**
 * The KioskJavaScriptInterfaceFactory the component hands out: each call creates a new `_catalog`
 * bridge through KioskJavaScriptInterface_Factory.
 */
public final class KioskJavaScriptInterfaceFactory_Impl implements KioskJavaScriptInterfaceFactory {
  private final KioskJavaScriptInterface_Factory delegateFactory;

  KioskJavaScriptInterfaceFactory_Impl(KioskJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CatalogJavaScriptInterface create(WebView webView) {
    // The web view goes unchanged to KioskJavaScriptInterface_Factory.get, whose result is
    // returned as the CatalogJavaScriptInterface the interface declares.
    return delegateFactory.get(webView);
  }

  public static Provider<KioskJavaScriptInterfaceFactory> createFactoryProvider(KioskJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new KioskJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}

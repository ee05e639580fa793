/*
 * createFactoryProvider wraps one instance of this class in Dagger's InstanceFactory, so every
 * user of that provider shares it; the only field is the final delegate factory set in the
 * constructor. create passes the web view unchanged to EntitlementJavaScriptInterface_Factory.get.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import entitlementjs.EntitlementJavaScriptInterface_Factory;

/**
 * The EntitlementJavaScriptInterfaceFactory the component hands out: each call creates a new bridge through EntitlementJavaScriptInterface_Factory.
 */
public final class EntitlementJavaScriptInterfaceFactory_Impl implements EntitlementJavaScriptInterfaceFactory {
  private final EntitlementJavaScriptInterface_Factory delegateFactory;

  /**
   * Package-private, so the static createFactoryProvider is the way in from outside this package.
   */
  EntitlementJavaScriptInterfaceFactory_Impl(EntitlementJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EntitlementJavaScriptInterface create(WebView webView) {
    return delegateFactory.get(webView);
  }

  public static Provider<EntitlementJavaScriptInterfaceFactory> createFactoryProvider(EntitlementJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new EntitlementJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}

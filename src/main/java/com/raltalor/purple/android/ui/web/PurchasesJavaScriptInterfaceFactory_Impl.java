/*
 * PurchasesJavaScriptInterfaceFactory extends StoreJavaScriptInterfaceFactory, so create returns a
 * StoreJavaScriptInterface. createFactoryProvider wraps one instance in Dagger's InstanceFactory,
 * whose provider returns that instance every time, and each create passes the web view unchanged
 * to PurchasesJavaScriptInterface_Factory.get.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import purchasesjs.PurchasesJavaScriptInterface_Factory;

/**
 * The PurchasesJavaScriptInterfaceFactory the component hands out: each call creates a new bridge through PurchasesJavaScriptInterface_Factory.
 */
public final class PurchasesJavaScriptInterfaceFactory_Impl implements PurchasesJavaScriptInterfaceFactory {
  private final PurchasesJavaScriptInterface_Factory delegateFactory;

  /**
   * Package-private, so from outside this package the only way in is createFactoryProvider.
   */
  PurchasesJavaScriptInterfaceFactory_Impl(PurchasesJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public StoreJavaScriptInterface create(WebView webView) {
    return delegateFactory.get(webView);
  }

  public static Provider<PurchasesJavaScriptInterfaceFactory> createFactoryProvider(PurchasesJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new PurchasesJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}

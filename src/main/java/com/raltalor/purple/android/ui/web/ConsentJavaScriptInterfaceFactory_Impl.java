/*
 * createFactoryProvider builds one instance around the ConsentJavaScriptInterface_Factory and
 * wraps it in Dagger's InstanceFactory, so every get on that provider returns this same object.
 * create holds no state: the web view goes unchanged to delegateFactory.get.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.consent.ConsentJavaScriptInterface;
import consentjs.ConsentJavaScriptInterface_Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * The ConsentJavaScriptInterfaceFactory the component hands out: each call creates a new bridge through ConsentJavaScriptInterface_Factory.
 */
public final class ConsentJavaScriptInterfaceFactory_Impl implements ConsentJavaScriptInterfaceFactory {
  private final ConsentJavaScriptInterface_Factory delegateFactory;

  /**
   * Package-private, so instances come only from createFactoryProvider or from code in this
   * package.
   */
  ConsentJavaScriptInterfaceFactory_Impl(ConsentJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConsentJavaScriptInterface create(WebView webView) {
    return delegateFactory.get(webView);
  }

  public static Provider<ConsentJavaScriptInterfaceFactory> createFactoryProvider(ConsentJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new ConsentJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}

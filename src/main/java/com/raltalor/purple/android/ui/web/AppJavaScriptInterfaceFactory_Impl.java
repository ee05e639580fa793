/*
 * Dagger implementation of AppJavaScriptInterfaceFactory. It wraps AppJavaScriptInterface_Factory
 * and passes each create call's runtime arguments on to that factory's get. createFactoryProvider
 * wraps a single instance of this class in an InstanceFactory, so every lookup returns that same
 * object while each create call still yields a new bridge.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface;
import com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface_Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * The AppJavaScriptInterfaceFactory the component hands out: each call creates a new bridge through AppJavaScriptInterface_Factory.
 */
public final class AppJavaScriptInterfaceFactory_Impl implements AppJavaScriptInterfaceFactory {
  private final AppJavaScriptInterface_Factory delegateFactory;

  AppJavaScriptInterfaceFactory_Impl(AppJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AppJavaScriptInterface create(WebView webView, boolean inContent) {
    return delegateFactory.get(webView, inContent);
  }

  public static Provider<AppJavaScriptInterfaceFactory> createFactoryProvider(AppJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new AppJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}

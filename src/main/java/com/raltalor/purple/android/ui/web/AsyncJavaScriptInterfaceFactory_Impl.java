/*
 * Dagger implementation of AsyncJavaScriptInterfaceFactory. create passes the web view to
 * AsyncJavaScriptInterface_Factory.get and returns the result, typed as a
 * StateJavaScriptInterface. createFactoryProvider wraps one instance in an InstanceFactory, so all
 * lookups share this object and only the bridges are new on each call.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import asyncjs.AsyncJavaScriptInterface_Factory;
import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * The AsyncJavaScriptInterfaceFactory the component hands out: each call creates a new bridge through AsyncJavaScriptInterface_Factory.
 */
public final class AsyncJavaScriptInterfaceFactory_Impl implements AsyncJavaScriptInterfaceFactory {
  private final AsyncJavaScriptInterface_Factory delegateFactory;

  AsyncJavaScriptInterfaceFactory_Impl(AsyncJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public StateJavaScriptInterface create(WebView webView) {
    return delegateFactory.get(webView);
  }

  public static Provider<AsyncJavaScriptInterfaceFactory> createFactoryProvider(AsyncJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new AsyncJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}

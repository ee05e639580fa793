/*
 * Outside this package only createFactoryProvider can build this class, and it wraps a single
 * instance in Dagger's InstanceFactory, so the provider always returns that instance. create
 * forwards the web view unchanged to ContextJavaScriptInterface_Factory, and its result is typed
 * as the ContentJavaScriptInterface the parent interface declares.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.content.ContentJavaScriptInterface;
import contextjs.ContextJavaScriptInterface_Factory;
import dagger.internal.InstanceFactory;

/**
 * The `_content` bridge factory the storytelling engine receives (the component's ContextJavaScriptInterfaceFactory).
 */
public final class ContextJavaScriptInterfaceFactory_Impl implements ContextJavaScriptInterfaceFactory {
  private final ContextJavaScriptInterface_Factory delegateFactory;

  ContextJavaScriptInterfaceFactory_Impl(ContextJavaScriptInterface_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ContentJavaScriptInterface create(WebView webView) {
    return delegateFactory.get(webView);
  }

  public static dagger.internal.Provider<ContextJavaScriptInterfaceFactory> createFactoryProvider(
      ContextJavaScriptInterface_Factory delegateFactory) {
    return InstanceFactory.create(new ContextJavaScriptInterfaceFactory_Impl(delegateFactory));
  }
}

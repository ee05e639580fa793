/*
 * Implements StoreJavaScriptInterfaceFactory by forwarding each request to a StoreDependencies
 * object, so every createInterface call returns what that object builds for the given WebView.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface;

import dagger.internal.InstanceFactory;

import store.StoreDependencies;

public final class DaggerStoreJavaScriptInterfaceFactory implements StoreJavaScriptInterfaceFactory {
  private final StoreDependencies dependencies;

  DaggerStoreJavaScriptInterfaceFactory(StoreDependencies dependencies) {
    this.dependencies = dependencies;
  }

  public static dagger.internal.i_2<StoreJavaScriptInterfaceFactory> create(StoreDependencies dependencies) {
    // InstanceFactory wraps this single factory object, so every get on the result returns the
    // same instance.
    return InstanceFactory.create(new DaggerStoreJavaScriptInterfaceFactory(dependencies));
  }

  @Override
  public StoreJavaScriptInterface createInterface(WebView webView) {
    // No caching here; each call delegates afresh.
    return dependencies.createInterface(webView);
  }
}

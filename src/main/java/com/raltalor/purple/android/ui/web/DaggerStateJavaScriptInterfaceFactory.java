/*
 * Implements StateJavaScriptInterfaceFactory by forwarding each request to a StateDependencies
 * object, so every createInterface call returns what that object builds for the given WebView.
 */
package com.raltalor.purple.android.ui.web;

import android.webkit.WebView;

import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface;

import dagger.internal.InstanceFactory;

import state.StateDependencies;

public final class DaggerStateJavaScriptInterfaceFactory implements StateJavaScriptInterfaceFactory {
  private final StateDependencies dependencies;

  DaggerStateJavaScriptInterfaceFactory(StateDependencies dependencies) {
    this.dependencies = dependencies;
  }

  public static dagger.internal.Provider<StateJavaScriptInterfaceFactory> create(StateDependencies dependencies) {
    // InstanceFactory wraps this single factory object, so every get on the returned provider
    // yields the same instance.
    return InstanceFactory.create(new DaggerStateJavaScriptInterfaceFactory(dependencies));
  }

  @Override
  public StateJavaScriptInterface createInterface(WebView webView) {
    // No caching here; each call delegates afresh.
    return dependencies.createInterface(webView);
  }
}

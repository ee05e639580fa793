/*
 * Holds one Provider per shared service and builds an AppJavaScriptInterface on each get: the
 * services are fetched from their providers at that moment and combined with the caller's web view
 * and inContent flag. create and newInstance are static entry points, the first building the
 * factory and the second building a bridge from values already in hand.
 */
package com.raltalor.purple.android.ui.web.app;

import android.webkit.WebView;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;

/**
 * Creates AppJavaScriptInterfaces: the shared services come from the component, the web view and the rest from
 * the caller (see AppJavaScriptInterfaceFactory_Impl).
 */
public final class AppJavaScriptInterface_Factory {
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<ConnectivityService> connectivityServiceProvider;

  private final Provider<ActionUrlManager> actionUrlManagerProvider;

  public AppJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<ActionUrlManager> actionUrlManagerProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.connectivityServiceProvider = connectivityServiceProvider;
    this.actionUrlManagerProvider = actionUrlManagerProvider;
  }

  public AppJavaScriptInterface get(WebView webView, boolean inContent) {
    // The providers are asked on every call, not at construction, so each bridge gets whatever a
    // provider returns at that time; e.g. two gets call actionUrlManagerProvider.get twice.
    return newInstance(webView, dispatcherProviderProvider.get(), connectivityServiceProvider.get(), actionUrlManagerProvider.get(), inContent);
  }

  public static AppJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<ActionUrlManager> actionUrlManagerProvider) {
    return new AppJavaScriptInterface_Factory(dispatcherProviderProvider, connectivityServiceProvider, actionUrlManagerProvider);
  }

  /**
   * The parameter order matches the AppJavaScriptInterface constructor, with inContent last.
   */
  public static AppJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, ConnectivityService connectivityService, ActionUrlManager actionUrlManager, boolean inContent) {
    return new AppJavaScriptInterface(webView, dispatcherProvider, connectivityService, actionUrlManager, inContent);
  }
}

/*
 * Builds MediaJavaScriptInterface instances by combining a caller-supplied WebView with four
 * dependencies held as Providers. get asks each Provider for its value at the moment of the call
 * and passes everything to newInstance, which calls the constructor in its parameter order. create
 * is a static way to build the factory itself.
 */
package com.raltalor.purple.android.ui.web.media;

import android.webkit.WebView;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.resources.ResourceStore;
import dagger.internal.Provider;
import dispatchers.DispatcherProvider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Creates MediaJavaScriptInterfaces: the shared services come from the component, the web view from
 * the caller (see MediaJavaScriptInterfaceFactory_Impl).
 */
public final class MediaJavaScriptInterface_Factory {
  /**
   * Providers are stored rather than values, so each get reads them afresh. Whether that yields
   * shared instances depends on how each binding is scoped.
   */
  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<ResourceStore> resourceStoreProvider;

  private final Provider<IssueContentManager> issueContentManagerProvider;

  private final Provider<CoroutineScope> appCoroutineScopeProvider;

  public MediaJavaScriptInterface_Factory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ResourceStore> resourceStoreProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<CoroutineScope> appCoroutineScopeProvider) {
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.resourceStoreProvider = resourceStoreProvider;
    this.issueContentManagerProvider = issueContentManagerProvider;
    this.appCoroutineScopeProvider = appCoroutineScopeProvider;
  }

  public MediaJavaScriptInterface get(WebView webView) {
    // Each call builds a new interface for the given web view. The argument order must match the
    // MediaJavaScriptInterface constructor.
    return newInstance(webView, dispatcherProviderProvider.get(), resourceStoreProvider.get(), issueContentManagerProvider.get(), appCoroutineScopeProvider.get());
  }

  public static MediaJavaScriptInterface_Factory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ResourceStore> resourceStoreProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<CoroutineScope> appCoroutineScopeProvider) {
    return new MediaJavaScriptInterface_Factory(dispatcherProviderProvider, resourceStoreProvider, issueContentManagerProvider, appCoroutineScopeProvider);
  }

  /**
   * Skips the Providers entirely, for callers that already hold every dependency.
   */
  public static MediaJavaScriptInterface newInstance(WebView webView, DispatcherProvider dispatcherProvider, ResourceStore resourceStore, IssueContentManager issueContentManager, CoroutineScope appCoroutineScope) {
    return new MediaJavaScriptInterface(webView, dispatcherProvider, resourceStore, issueContentManager, appCoroutineScope);
  }
}

/*
 * Produces an AppSharingService from the Application and RuntimeConfig: get resolves both
 * providers, application first, and hands them to provideResourceProvider for the AppModule call.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.config.RuntimeConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navigation.AppSharingService;

/**
 * Factory for AppSharingService, built by AppModule.provideAppSharingService.
 */
public final class ResourceProviderFactory implements Factory<AppSharingService> {
  /**
   * Resolved on each get call; no value is cached in this factory.
   */
  private final Provider<Application> applicationProvider;

  /**
   * Also resolved per call, after the application provider.
   */
  private final Provider<RuntimeConfig> configProvider;

  public ResourceProviderFactory(Provider<Application> applicationProvider,
      Provider<RuntimeConfig> configProvider) {
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
  }

  public static ResourceProviderFactory create(Provider<Application> applicationProvider,
      Provider<RuntimeConfig> configProvider) {
    // Returns a new factory each time; two factories built from the same providers behave the
    // same.
    return new ResourceProviderFactory(applicationProvider, configProvider);
  }

  /**
   * Takes the application and runtime config in that order; the result is whatever AppModule
   * returns, passed through Preconditions.checkNotNullFromProvides.
   */
  public static AppSharingService provideResourceProvider(Application application,
      RuntimeConfig config) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideAppSharingService(application, config));
  }

  @Override
  public AppSharingService get() {
    // A null from AppModule surfaces here as a NullPointerException from checkNotNullFromProvides.
    return provideResourceProvider(applicationProvider.get(), configProvider.get());
  }
}

package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.push.PurplePushManager;
import com.raltalor.purple.android.push.PushRegistrationAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import persistence.PersistentDataService;
import dispatchers.DispatcherProvider;
import firebase.FirebaseService;
import javax.inject.Provider;
import metadata.MetadataManager;

/**
 * Factory for PurplePushManager with seven inputs. The field names do not all match their types:
 * analyticsProvider supplies FirebaseService and actionProvider supplies MetadataManager.
 */
public final class PurplePushManagerFactory implements Factory<PurplePushManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<FirebaseService> analyticsProvider;

  private final Provider<RuntimeConfig> configProvider;

  private final Provider<PushRegistrationAPI> pushStoreProvider;

  private final Provider<PersistentDataService> preferencesProvider;

  private final Provider<MetadataManager> actionProvider;

  private final Provider<DispatcherProvider> repositoryProvider;

  /**
   * Only stores the providers; none of them is called here.
   */
  public PurplePushManagerFactory(Provider<Application> applicationProvider,
      Provider<FirebaseService> analyticsProvider, Provider<RuntimeConfig> configProvider,
      Provider<PushRegistrationAPI> pushStoreProvider,
      Provider<PersistentDataService> preferencesProvider,
      Provider<MetadataManager> actionProvider,
      Provider<DispatcherProvider> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
    this.pushStoreProvider = pushStoreProvider;
    this.preferencesProvider = preferencesProvider;
    this.actionProvider = actionProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static PurplePushManagerFactory create(Provider<Application> applicationProvider,
      Provider<FirebaseService> analyticsProvider, Provider<RuntimeConfig> configProvider,
      Provider<PushRegistrationAPI> pushStoreProvider,
      Provider<PersistentDataService> preferencesProvider,
      Provider<MetadataManager> actionProvider,
      Provider<DispatcherProvider> repositoryProvider) {
    return new PurplePushManagerFactory(applicationProvider, analyticsProvider, configProvider, pushStoreProvider, preferencesProvider, actionProvider, repositoryProvider);
  }

  /**
   * The seven arguments go to AppModule.providePushManager in this exact order. Several share
   * supertypes such as Application or config types, so reordering them may still compile while
   * wiring the wrong object.
   */
  public static PurplePushManager providePurplePushManager(Application application,
      FirebaseService analytics, RuntimeConfig config, PushRegistrationAPI pushStore,
      PersistentDataService preferences, MetadataManager action, DispatcherProvider repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.providePushManager(application, analytics, config, pushStore, preferences, action, repository));
  }

  @Override
  public PurplePushManager get() {
    // Each of the seven providers is asked on every call, in declaration order.
    return providePurplePushManager(applicationProvider.get(), analyticsProvider.get(), configProvider.get(), pushStoreProvider.get(), preferencesProvider.get(), actionProvider.get(), repositoryProvider.get());
  }
}

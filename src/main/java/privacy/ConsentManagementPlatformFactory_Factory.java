/*
 * Dagger factory that builds a ConsentManagementPlatformFactory from the Application, the
 * SettingsStore and the dynamic-config KeyValueLookup. The constructor only stores the three
 * providers. get() resolves them and passes them to newInstance, so each call yields a new
 * ConsentManagementPlatformFactory, and create is the static counterpart of the constructor.
 */
package privacy;

import android.app.Application;
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.config.KeyValueLookup;
import com.raltalor.purple.android.config.SettingsStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for ConsentManagementPlatformFactory (a binding of the app component).
 */
public final class ConsentManagementPlatformFactory_Factory implements Factory<ConsentManagementPlatformFactory> {
  private final Provider<Application> applicationProvider;

  private final Provider<SettingsStore> storageConfigProvider;

  private final Provider<KeyValueLookup> dynamicConfigProvider;

  /**
   * Nothing is resolved here; a null provider is stored as is and fails only when get() calls it.
   */
  public ConsentManagementPlatformFactory_Factory(Provider<Application> applicationProvider, Provider<SettingsStore> storageConfigProvider, Provider<KeyValueLookup> dynamicConfigProvider) {
    this.applicationProvider = applicationProvider;
    this.storageConfigProvider = storageConfigProvider;
    this.dynamicConfigProvider = dynamicConfigProvider;
  }

  @Override
  public ConsentManagementPlatformFactory get() {
    // The providers are resolved on every call, in the order the constructor of
    // ConsentManagementPlatformFactory expects them.
    return newInstance(applicationProvider.get(), storageConfigProvider.get(), dynamicConfigProvider.get());
  }

  public static ConsentManagementPlatformFactory_Factory create(Provider<Application> applicationProvider, Provider<SettingsStore> storageConfigProvider, Provider<KeyValueLookup> dynamicConfigProvider) {
    return new ConsentManagementPlatformFactory_Factory(applicationProvider, storageConfigProvider, dynamicConfigProvider);
  }

  /**
   * The three parameter types differ, so swapped arguments fail to compile instead of wiring the
   * wrong object.
   */
  public static ConsentManagementPlatformFactory newInstance(Application application, SettingsStore storageConfig, KeyValueLookup dynamicConfig) {
    return new ConsentManagementPlatformFactory(application, storageConfig, dynamicConfig);
  }
}

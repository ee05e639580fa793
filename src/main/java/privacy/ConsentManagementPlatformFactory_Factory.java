package privacy;

import android.app.Application;
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.config.KeyValueLookup;
import com.raltalor.purple.android.config.SettingsStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for the runtime ConsentManagementPlatformFactory (AppComponents'
 * consentManagementPlatformFactoryProvider).
 */
public final class ConsentManagementPlatformFactory_Factory implements Factory<ConsentManagementPlatformFactory> {
    private final Provider<Application> applicationProvider;
    private final Provider<SettingsStore> settingsManagerProvider;
    private final Provider<KeyValueLookup> dynamicConfigManagerProvider;

    public ConsentManagementPlatformFactory_Factory(Provider<Application> applicationProvider,
            Provider<SettingsStore> settingsManagerProvider, Provider<KeyValueLookup> dynamicConfigManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.settingsManagerProvider = settingsManagerProvider;
        this.dynamicConfigManagerProvider = dynamicConfigManagerProvider;
    }

    public static ConsentManagementPlatformFactory_Factory create(Provider<Application> applicationProvider,
            Provider<SettingsStore> settingsManagerProvider, Provider<KeyValueLookup> dynamicConfigManagerProvider) {
        return new ConsentManagementPlatformFactory_Factory(applicationProvider, settingsManagerProvider, dynamicConfigManagerProvider);
    }

    public static ConsentManagementPlatformFactory newInstance(Application application, SettingsStore settingsManager,
            KeyValueLookup dynamicConfigManager) {
        return new ConsentManagementPlatformFactory(application, settingsManager, dynamicConfigManager);
    }

    @Override
    public ConsentManagementPlatformFactory get() {
        return newInstance(applicationProvider.get(), settingsManagerProvider.get(), dynamicConfigManagerProvider.get());
    }
}

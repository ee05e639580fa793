/*
 * Each get reads the current RuntimeConfig from its provider and hands it to the module, so the
 * next ConfigSource is built from whatever config that provider returns then, and a null from the
 * module ends in a NullPointerException.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.ConfigSource;
import com.raltalor.purple.android.config.RuntimeConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds a ConfigSource derived from the runtime config through AppModule.bindConfiguratorSource.
 */
public final class ConfigManagerFactory implements Factory<ConfigSource> {
    private final Provider<RuntimeConfig> runtimeConfigProvider;
    public ConfigManagerFactory(final Provider<RuntimeConfig> provider) {
        this.runtimeConfigProvider = provider;
    }
    public static ConfigManagerFactory create(final Provider<RuntimeConfig> provider) {
        return new ConfigManagerFactory(provider);
    }

    public static ConfigSource newInstance(final RuntimeConfig runtimeConfig) {
        // The static form lets code that already holds a RuntimeConfig skip the provider but keeps
        // the same null check.
        return Preconditions.checkNotNullFromProvides(AppModule.bindConfiguratorSource(runtimeConfig));
    }

    @Override
    public ConfigSource get() {
        return newInstance(runtimeConfigProvider.get());
    }
}

/*
 * Exposes a PurpleDynamicConfigManager under the KeyValueLookup type by passing the manager from
 * its provider through AppModule.bindConfigManager on each get call, and a null result from that
 * method becomes a NullPointerException instead of a null binding.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.raltalor.purple.android.config.KeyValueLookup;
import com.raltalor.purple.android.config.PurpleDynamicConfigManager;

public final class DynamicConfigFactory implements Factory<KeyValueLookup> {
    private final Provider<PurpleDynamicConfigManager> dynamicConfigManagerProvider;
    public DynamicConfigFactory(final Provider<PurpleDynamicConfigManager> provider) {
        this.dynamicConfigManagerProvider = provider;
    }
    public static DynamicConfigFactory create( final Provider<PurpleDynamicConfigManager> provider) {
        return new DynamicConfigFactory(provider);
    }
    /**
     * Static form for code that already has the manager in hand; it applies the same null check as
     * get.
     */
    public static KeyValueLookup newInstance(PurpleDynamicConfigManager purpleDynamicConfigManager) {
        return Preconditions.checkNotNullFromProvides(AppModule.bindConfigManager(purpleDynamicConfigManager));
    }
    @Override
    public KeyValueLookup get() {
        return newInstance(dynamicConfigManagerProvider.get());
    }
}

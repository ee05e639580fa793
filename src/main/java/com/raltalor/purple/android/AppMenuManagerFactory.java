/*
 * Exposes a PurpleAppMenuManager under the AppMenuManager interface: get() resolves the concrete
 * manager, passes it through AppModule.bindMenuManager, which returns it unchanged, and
 * null-checks it.
 */
package com.raltalor.purple.android;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.raltalor.purple.android.menu.AppMenuManager;
import com.raltalor.purple.android.menu.PurpleAppMenuManager;

public final class AppMenuManagerFactory implements Factory<AppMenuManager> {

    private final Provider<PurpleAppMenuManager> menuManagerProvider;

    public AppMenuManagerFactory(Provider<PurpleAppMenuManager> menuManagerProvider) {
        this.menuManagerProvider = menuManagerProvider;
    }

    public static AppMenuManagerFactory create(Provider<PurpleAppMenuManager> menuManagerProvider) {
        return new AppMenuManagerFactory(menuManagerProvider);
    }

    public static AppMenuManager bindMenuManager(PurpleAppMenuManager menuManager) {
        return Preconditions.checkNotNullFromProvides(AppModule.bindMenuManager(menuManager));
    }

    @Override
    public AppMenuManager get() {
        // Whether callers share one menu manager is decided entirely by the injected provider.
        return bindMenuManager(menuManagerProvider.get());
    }
}

/*
 * Dagger factory that yields a PresenterContext by passing a PurplePresenterContext to
 * PresenterModule.providePresenterContext. checkNotNullFromProvides rejects a null result from the
 * module.
 */
package app.presenter.di;

import app.presenter.PresenterContext;
import javax.inject.Provider;
import app.purple.PurplePresenterContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterProviderFactory implements Factory<PresenterContext> {
    private final PresenterModule module;
    private final Provider<PurplePresenterContext> presenterContextProvider;

    public PresenterProviderFactory(PresenterModule module, Provider<PurplePresenterContext> presenterContextProvider) {
        
        this.module = module;
        // Kept unresolved until get() runs.
        this.presenterContextProvider = presenterContextProvider;
    }

    public static PresenterProviderFactory create(PresenterModule module, Provider<PurplePresenterContext> presenterContextProvider) {
        
        return new PresenterProviderFactory(module, presenterContextProvider);
    }

    /**
     * Static entry point so generated components can call the module without a factory instance;
     * the result passes through Preconditions.checkNotNullFromProvides before being returned.
     */
    public static PresenterContext provideRepository(PresenterModule presenter, PurplePresenterContext appContext) {
        
        return Preconditions.checkNotNullFromProvides(presenter.providePresenterContext(appContext));
    }

    @Override
    public PresenterContext get() {
        // Resolves the PurplePresenterContext Provider and calls the module again on every call;
        // this factory caches nothing.
        return provideRepository(module, presenterContextProvider.get());
    }
}

/*
 * Dagger factory that derives a PresenterMode from a ContentPresenter by delegating to
 * PresenterModule.providePresenterMode. A null result is rejected through
 * checkNotNullFromProvides.
 */
package app.presenter.di;

import javax.inject.Provider;
import com.raltalor.purple.android.presenter.ContentPresenter;
import com.raltalor.purple.android.presenter.storytelling.PresenterMode;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterModeFactory implements Factory<PresenterMode> {
    private final PresenterModule module;
    private final Provider<ContentPresenter> presenterProvider;

    public PresenterModeFactory(PresenterModule module, Provider<ContentPresenter> presenterProvider) {
        
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    public static PresenterModeFactory create(PresenterModule module, Provider<ContentPresenter> presenterProvider) {
        
        return new PresenterModeFactory(module, presenterProvider);
    }

    public static PresenterMode providePresenterMode(PresenterModule presenterModule, ContentPresenter contentPresenter) {
        
        return Preconditions.checkNotNullFromProvides(presenterModule.providePresenterMode(contentPresenter));
    }

    @Override
    public PresenterMode get() {
        // The ContentPresenter Provider is resolved on each call, so the mode is computed again
        // every time instead of being held here.
        return providePresenterMode(module, presenterProvider.get());
    }
}

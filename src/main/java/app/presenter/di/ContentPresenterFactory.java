package app.presenter.di;

import navigation.PresenterManager;
import javax.inject.Provider;
import com.raltalor.purple.android.presenter.ContentPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that picks a ContentPresenter from a layout id string and a PresenterManager.
 */
public final class ContentPresenterFactory implements Factory<ContentPresenter> {
    private final PresenterModule module;
    private final Provider<String> stringProvider;
    private final Provider<PresenterManager> dependencyProvider;

    public ContentPresenterFactory(PresenterModule module, Provider<String> stringProvider,
            Provider<PresenterManager> dependencyProvider) {
        
        this.module = module;
        this.stringProvider = stringProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static ContentPresenterFactory create(PresenterModule module, Provider<String> stringProvider,
            Provider<PresenterManager> dependencyProvider) {
        
        return new ContentPresenterFactory(module, stringProvider, dependencyProvider);
    }

    /**
     * The string is handed to findPresenter as the layout id; any string binding wired to this
     * provider is used as-is.
     */
    public static ContentPresenter provideContentPresenter(PresenterModule presenter, String layoutId,
            PresenterManager navigation) {
        
        return Preconditions.checkNotNullFromProvides(presenter.findPresenter(layoutId, navigation));
    }

    @Override
    public ContentPresenter get() {
        // Both providers are resolved in argument order, string before PresenterManager, on every
        // call.
        return provideContentPresenter(module, stringProvider.get(), dependencyProvider.get());
    }
}

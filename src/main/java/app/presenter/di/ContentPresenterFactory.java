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
    private final Provider<String> contentKeyProvider;
    private final Provider<PresenterManager> presenterManagerProvider;

    public ContentPresenterFactory(PresenterModule module, Provider<String> contentKeyProvider,
            Provider<PresenterManager> presenterManagerProvider) {
        
        this.module = module;
        this.contentKeyProvider = contentKeyProvider;
        this.presenterManagerProvider = presenterManagerProvider;
    }

    public static ContentPresenterFactory create(PresenterModule module, Provider<String> contentKeyProvider,
            Provider<PresenterManager> presenterManagerProvider) {
        
        return new ContentPresenterFactory(module, contentKeyProvider, presenterManagerProvider);
    }

    /**
     * The content key is the name findPresenter looks the presenter up by.
     */
    public static ContentPresenter provideContentPresenter(PresenterModule presenter, String contentKey,
            PresenterManager presenterManager) {
        
        return Preconditions.checkNotNullFromProvides(presenter.findPresenter(contentKey, presenterManager));
    }

    @Override
    public ContentPresenter get() {
        // Both providers are resolved in argument order, content key before PresenterManager, on
        // every call.
        return provideContentPresenter(module, contentKeyProvider.get(), presenterManagerProvider.get());
    }
}

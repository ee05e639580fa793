package app.presenter.di;

import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragmentViewModel;

/**
 * Keeps the post-construction call in one place so the factory and any other builder share it.
 */
public final class ContentLoaderViewModelInitializer {

    // Runs the view model's setup once it has been constructed.
    public static void initialize(ContentLoaderFragmentViewModel instance) {
        instance.initialize();
    }
}

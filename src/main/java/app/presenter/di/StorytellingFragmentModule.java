package app.presenter.di;

import com.raltalor.purple.android.presenter.storytelling.DefaultStorytellingFragmentFactory;

/**
 * Holds only a static provider method, so it never needs an instance.
 */
public abstract class StorytellingFragmentModule {

    /**
     * Each call creates a new DefaultStorytellingFragmentFactory; nothing is cached here.
     */
    public static StorytellingFragmentFactory provideStorytellingPresenter() {
        return new DefaultStorytellingFragmentFactory();
    }

}

package app.presenter.di;

/**
 * Holds only a static provider method, so it never needs an instance.
 */
public abstract class StorytellingFragmentModule {

    /**
     * Each call creates a new fragment factory (the presenter's StorytellingFragmentFactory); nothing is cached here.
     */
    public static StorytellingFragmentFactory provideStorytellingPresenter() {
        return new com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory();
    }

}

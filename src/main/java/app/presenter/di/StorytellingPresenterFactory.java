/*
 * Stateless Dagger factory whose get() calls
 * StorytellingFragmentModule.provideStorytellingPresenter, which builds a new
 * StorytellingFragmentFactory on every call. create() returns one shared factory instance.
 */
package app.presenter.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorytellingPresenterFactory implements Factory<StorytellingFragmentFactory> {
    public static StorytellingPresenterFactory create() {
        
        return StorytellingPresenterFactory.Holder.INSTANCE;
    }

    public static StorytellingFragmentFactory provideStorytellingPresenter() {
        return Preconditions.checkNotNullFromProvides(StorytellingFragmentModule.provideStorytellingPresenter());
    }

    @Override
    public StorytellingFragmentFactory get() {
        return provideStorytellingPresenter();
    }

    /**
     * Holder idiom: INSTANCE is built on the first access to Holder, and class initialization runs
     * once, so every create() call gets the same object.
     */
    private static final class Holder {
        private static final StorytellingPresenterFactory INSTANCE = new StorytellingPresenterFactory();
    }
}

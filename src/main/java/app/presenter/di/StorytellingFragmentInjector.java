/*
 * Contract for assigning dependencies to a StorytellingFragment through one inject call.
 */
package app.presenter.di;

import com.raltalor.purple.android.presenter.storytelling.StorytellingFragment;

public interface StorytellingFragmentInjector {

    void inject(StorytellingFragment instance);

}

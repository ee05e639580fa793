/*
 * Component of one issue pager, built for each pager fragment from its content loader's component.
 * Its module type is StorytellingConfigurator, imported as IssuePagerModule.
 */
package com.raltalor.purple.android.presenter.storytelling

import app.presenter.di.StorytellingConfigurator as IssuePagerModule

import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment

public interface IssuePagerComponent {

    /**
     * Each inject method fills the dependencies of the one fragment type it names.
     */
    public fun inject(issuePagerFragment: IssuePagerFragment)

    public fun inject(presenterStorytellingFragment: PresenterStorytellingFragment)

    public fun inject(multiPageShareDialogFragment: MultiPageShareDialogFragment)

    public interface Builder {

        // The component needs both its module and the owning pager fragment before build.
        public fun issuePagerModule(issuePagerModule: IssuePagerModule): Builder

        // Gives the component the pager fragment that owns it.
        public fun issuePagerFragment(issuePagerFragment: IssuePagerFragment): Builder

        // IssuePagerFragment.onAttach calls both setters, module first, and then build.
        public fun build(): IssuePagerComponent
    }
}

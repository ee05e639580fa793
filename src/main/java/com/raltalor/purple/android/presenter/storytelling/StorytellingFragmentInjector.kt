package com.raltalor.purple.android.presenter.storytelling

import presentation.CatalogFragments

import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment

public interface StorytellingFragmentInjector {

    /**
     * Each inject method fills the dependencies of the one fragment type it names.
     */
    public fun injectIssuePagerFragment(issuePagerFragment: IssuePagerFragment)

    public fun injectPresenterStorytellingFragment(presenterStorytellingFragment: PresenterStorytellingFragment)

    public fun injectShareDialogFragment(multiPageShareDialogFragment: MultiPageShareDialogFragment)

    public interface Builder {

        // The injector needs both a fragment module and the owning pager fragment before build.
        public fun setFragmentModule(fragmentModule: CatalogFragments): Builder

        public fun setIssuePagerFragment(issuePagerFragment: IssuePagerFragment): Builder

        public fun build(): StorytellingFragmentInjector
    }
}

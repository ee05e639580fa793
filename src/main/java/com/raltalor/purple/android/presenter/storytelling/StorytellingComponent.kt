package com.raltalor.purple.android.presenter.storytelling

import app.presenter.di.ContentRequest

public interface StorytellingComponent {

    /**
     * Returns a builder for the injector that serves fragments below this component.
     */
    public fun getFragmentBuilder(): StorytellingFragmentInjector.Builder

    public fun injectContentLoaderFragment(contentLoaderFragment: ContentLoaderFragment)

    public interface Builder {

        // Every setter returns the builder so calls can be chained before build.
        public fun setModule(module: ContentRequest): Builder

        public fun setIssueId(issueId: String): Builder

        public fun build(): StorytellingComponent
    }
}

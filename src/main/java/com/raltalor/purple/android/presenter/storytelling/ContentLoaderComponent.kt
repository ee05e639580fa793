/*
 * Component of one content loader: built from a content request and a key, it injects the loader
 * fragment and hands out builders for the issue pager component below it.
 */
package com.raltalor.purple.android.presenter.storytelling

import app.presenter.di.ContentRequest

public interface ContentLoaderComponent {

    /**
     * Returns a builder for the component that serves the issue pager below this component.
     */
    public fun issuePagerComponentBuilder(): IssuePagerComponent.Builder

    /**
     * Fills the loader fragment's dependencies.
     */
    public fun inject(contentLoaderFragment: ContentLoaderFragment)

    public interface Builder {

        // Every setter returns the builder so calls can be chained before build.
        public fun contentRequest(contentRequest: ContentRequest): Builder

        public fun contentKey(contentKey: String): Builder

        public fun build(): ContentLoaderComponent
    }
}

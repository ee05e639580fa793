package com.raltalor.purple.android.presenter.storytelling

import com.raltalor.purple.android.kiosk.OpenContentParams

public interface MultiIssueComponent {

    /**
     * Content loader components are built as children of this multi-issue component.
     */
    public fun contentLoaderComponentBuilder(): ContentLoaderComponent.Builder

    public fun inject(multiIssueContentPresenterFragment: MultiIssueContentPresenterFragment)

    public interface Builder {

        // The params and the content key are supplied before build creates the component.
        public fun openContentParams(openContentParams: OpenContentParams): Builder

        public fun contentKey(contentKey: String): Builder

        public fun build(): MultiIssueComponent
    }
}

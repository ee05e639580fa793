package com.raltalor.purple.android.presenter.storytelling

import com.raltalor.purple.android.kiosk.OpenContentParams

public interface MultiIssueComponent {

    /**
     * Content loader components are built as children of this multi-issue component.
     */
    public fun getContentLoaderBuilder(): StorytellingComponent.Builder

    public fun injectMultiIssueFragment(multiIssueContentPresenterFragment: MultiIssueContentPresenterFragment)

    public interface Builder {

        // The params and presenter name are supplied before build creates the component.
        public fun setParams(params: OpenContentParams): Builder

        public fun setContentPresenterName(contentPresenterName: String): Builder

        public fun build(): MultiIssueComponent
    }
}

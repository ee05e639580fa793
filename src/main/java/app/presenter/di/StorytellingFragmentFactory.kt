/*
 * Factory interface for the three fragments of the storytelling flow: a StorytellingFragment built
 * from the engine's ConfigArguments, a content fragment for an issue and its bundle, and a
 * ContentLoaderFragment for an issue.
 */
package app.presenter.di

import androidx.fragment.app.Fragment
import issues.Issue
import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragment
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragment
import com.raltalor.purple.storytellingengine.android.BaseStorytellingFragment

interface StorytellingFragmentFactory {
    fun createStorytellingFragment(arguments: BaseStorytellingFragment.ConfigArguments): StorytellingFragment

    /**
     * tocStyle and initialPage may be null while the other options are plain flags, and the result
     * is typed only as a general Fragment.
     */
    fun createContentFragment(
        issue: Issue,
        contentBundle: ContentBundle,
        disableTocMenuButton: Boolean,
        tocStyle: TocStyle?,
        pageLabelsEnabled: Boolean,
        isForceContentSharingEnabled: Boolean,
        contentShareIconDisabled: Boolean,
        initialPage: OpenContentParams.InitialIssueInfo.InitialPageInfo?,
    ): Fragment

    fun createContentLoaderFragment(issue: Issue): ContentLoaderFragment
}

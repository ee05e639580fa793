/*
 * Selects the concrete fragments the presenter uses. The storytelling fragment is created from
 * config arguments, and the content fragment is an IssuePagerFragment built from the issue, the
 * bundle and display options. The loader fragment is built only for catalog issues and rejects
 * every other Issue type.
 */
package com.raltalor.purple.android.presenter.storytelling

import androidx.fragment.app.Fragment
import catalog.CatalogIssue as DatabaseCatalogIssue
import catalog.CatalogIssue as DatabaseCatalogPreviewIssue
import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import com.raltalor.purple.storytellingengine.android.BaseStorytellingFragment
import issues.Issue
import app.presenter.di.StorytellingFragmentFactory as ContentFragmentFactory

/**
 * Factory class for creating instances of different Storytelling-related fragments.
 *
 * Provides methods to create storytelling fragments, content fragments
 * and content loader fragments based on the provided parameters.
 */
public open class StorytellingFragmentFactory : ContentFragmentFactory {

    /**
     * Passes the arguments unchanged to PresenterStorytellingFragment.newInstance.
     */
    override fun createStorytellingFragment(arguments: BaseStorytellingFragment.ConfigArguments): StorytellingFragment {
        return PresenterStorytellingFragment.newInstance(arguments)
    }

    override fun createContentFragment(
        issue: Issue,
        contentBundle: ContentBundle,
        disableTocMenuButton: Boolean,
        tocStyle: TocStyle?,
        pageLabelsEnabled: Boolean,
        isForceContentSharingEnabled: Boolean,
        contentShareIconDisabled: Boolean,
        initialPage: OpenContentParams.InitialIssueInfo.InitialPageInfo?
    ): Fragment {
        // All options are forwarded in the same order; initialPage may be null.
        return IssuePagerFragment.newInstance(
            issue,
            contentBundle,
            disableTocMenuButton,
            tocStyle,
            pageLabelsEnabled,
            isForceContentSharingEnabled,
            contentShareIconDisabled,
            initialPage
        )
    }

    override fun createContentLoaderFragment(issue: Issue): ContentLoaderFragment {

        // Catalog issues take their table-of-contents style from their publication, converted by
        // matching the stored style's name with TocStyle.fromName. The publication's
        // pageLabelsEnabled is passed as the third argument.
        return when (issue) {
            is DatabaseCatalogIssue -> {
                val dbStyle = issue.publication.tocStyle
                val style = TocStyle.fromName(dbStyle.name)
                val isContentSharingEnabled = issue.publication.pageLabelsEnabled
                ContentLoaderFragment.newInstance(issue, style, isContentSharingEnabled)
            }

            is DatabaseCatalogPreviewIssue -> {
                val dbStyle = issue.publication.tocStyle
                val style = TocStyle.fromName(dbStyle.name)
                val isContentSharingEnabled = issue.publication.pageLabelsEnabled
                ContentLoaderFragment.newInstance(issue, style, isContentSharingEnabled)
            }

            else -> {
                // Any other Issue type throws IllegalArgumentException whose message includes the
                // issue's string form.
                throw IllegalArgumentException(
                    String.format(
                        "Only DatabaseCatalogIssue and DatabaseCatalogPreviewIssue are supported, got %s",
                        issue
                    )
                )
            }
        }
    }
}

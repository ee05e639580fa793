/*
 * Holds a content id and name. contentIdKey recomputes the key through IssueContentIds on every
 * read, and the loader provider returns the given fetcher unchanged.
 */
package app.presenter.di

import app.content.storage.ContentBundleFetcher
import app.content.storage.ContentBundleLoader
import issues.IssueContentIds

class ContentRequest(val contentId: String, val contentName: String) {
    val contentIdKey: String
        get() = IssueContentIds.toContentIdKey(contentId)

    fun provideContentBundleLoader(purpleContentBundleLoader: ContentBundleFetcher): ContentBundleLoader = purpleContentBundleLoader
}

/*
 * Implements ContentBundleLoader by passing the given ContentProvider straight to
 * ContentBundleUtils.loadContentBundle and returning its bundle unchanged.
 */
package app.content.storage

import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.android.commons.bundle.ContentBundleUtils

class ContentBundleFetcher : ContentBundleLoader {

    override suspend fun loadBundle(contentProvider: ContentProvider): ContentBundle {
        return ContentBundleUtils.loadContentBundle(contentProvider)
    }

}

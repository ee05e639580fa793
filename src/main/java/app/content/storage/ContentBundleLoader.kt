/*
 * One suspend call turns a package's file access into its parsed content bundle.
 */
package app.content.storage

import com.raltalor.purple.android.commons.bundle.ContentBundle

/**
 * Loads the content bundle of an installed issue from its files.
 */
interface ContentBundleLoader {
    suspend fun loadBundle(contentProvider: ContentProvider): ContentBundle
}
